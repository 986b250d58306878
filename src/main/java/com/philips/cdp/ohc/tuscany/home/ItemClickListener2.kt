package com.philips.cdp.ohc.tuscany.home

import android.content.Context
import android.view.View

/**
 * itemView is nullable, so implementations must handle a click without a view.
 */
interface ItemClickListener2 {
    fun onItemClick(context: Context, itemView: View?, adapterPosition: Int)
}
