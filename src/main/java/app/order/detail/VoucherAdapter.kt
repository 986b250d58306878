/*
 * Shows a possibly null list of vouchers in a RecyclerView, with one data-binding
 * VoucherViewHolder per row.
 */
package app.order.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.ecs.microService.model.cart.Voucher
import mec.databinding.ItemVoucherBinding

/**
 * Adapter class for Voucher
 */
internal class VoucherAdapter(private val voucherList: MutableList<Voucher>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: ItemVoucherBinding = ItemVoucherBinding.inflate(layoutInflater)
        return VoucherViewHolder(binding)
    }

    /**
     * A null list or null entry leaves the holder unbound; the cast holds because
     * onCreateViewHolder only creates VoucherViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val voucher = voucherList?.get(position)
        if (null != voucher) {
            (holder as VoucherViewHolder).bind(voucher)
        }
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return voucherList?.size ?: 0
    }
}
