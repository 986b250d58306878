/*
 * Binds a single Voucher to its data-binding row by setting the binding's voucher variable.
 */
package app.order.detail

import androidx.recyclerview.widget.RecyclerView
import com.philips.platform.ecs.microService.model.cart.Voucher
import mec.databinding.ItemVoucherBinding

/**
 * RecyclerView.ViewHolder for vouchers
 */
internal class VoucherViewHolder(private val binding: ItemVoucherBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    fun bind(voucher: Voucher) {
        binding.setVoucher(voucher)
    }
}
