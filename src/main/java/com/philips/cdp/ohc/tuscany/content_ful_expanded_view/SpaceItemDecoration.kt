/*
 * Adds a fixed bottom gap of verticalHeight pixels under every item, the last one included. The
 * top, left and right offsets are left untouched.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

class SpaceItemDecoration(verticalHeight: Int) : RecyclerView.ItemDecoration() {

    /**
     * notNull throws if read before it is assigned; the init block assigns it straight away, so
     * reads in getItemOffsets are always valid.
     */
    private var spaceVerticalHeight by Delegates.notNull<Int>()

    init {
        spaceVerticalHeight = verticalHeight
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = spaceVerticalHeight
    }
}
