/*
 * Shows pending consents as cards in a RecyclerView, each row inflated from the consent item
 * layout and filled through ContentfulBinder with the title, message and icon of the consent's
 * notification. updateItems replaces the whole list, and taps reach an ItemClickListener as
 * adapter positions. setItemClickListener has to be called before the first row is created, since
 * onCreateViewHolder hands mListener to each new holder.
 */
package com.philips.cdp.ohc.tuscany.payers.home.pendingConsents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.consent3.PendingConsent
import app.insurance.ContentfulBinder
import com.philips.ohc.sonicpro.R

class PendingConsentAdapter : RecyclerView.Adapter<PendingConsentAdapter.ConsentViewHolder>() {

    private val items: MutableList<PendingConsent> = mutableListOf()
    /**
     * As a lateinit property, reading it before setItemClickListener throws
     * UninitializedPropertyAccessException, and onCreateViewHolder reads it.
     */
    lateinit var mListener: ItemClickListener

    class ConsentViewHolder(itemView: View, listener: ItemClickListener) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // The position is read at tap time, so it follows later moves of the row; it is
                // RecyclerView.NO_POSITION once the row has left the adapter.
                listener.onItemClick(absoluteAdapterPosition)
            }
        }

        fun bind(consentModel: PendingConsent) {
            // With no notification nothing is bound, so the views keep whatever this recycled
            // holder last showed.
            consentModel.pendingConsentNotification?.apply {
                val consentTitle: TextView = itemView.findViewById(R.id.consent_card_title)
                ContentfulBinder.bindText(this.title, consentTitle)

                val discription: TextView = itemView.findViewById(R.id.consent_card_desc)
                ContentfulBinder.bindText(this.message, discription)

                val consentImage = itemView.findViewById<ImageView>(R.id.consent_image)
                ContentfulBinder.bindMedia(consentImage.context, this.icon, consentImage)
            }
        }
    }

    fun interface ItemClickListener {
        fun onItemClick(adapterPosition: Int)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.mListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payers_consent_item, parent, false)
        return ConsentViewHolder(view, mListener)
    }

    override fun onBindViewHolder(holder: ConsentViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    fun updateItems(list: List<PendingConsent>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound, since no finer change is reported.
        notifyDataSetChanged()
    }

}
