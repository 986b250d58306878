package com.philips.cdp.ohc.tuscany.home

import android.content.Context
import android.view.View

/**
 * itemView is the card's inflated view, which the adapter binds through this call.
 */
interface ItemClickListener2 {
    fun onItemClick(context: Context, itemView: View, adapterPosition: Int)
}
