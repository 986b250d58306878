/*
 * Gives a horizontal list inner gaps of spacing and outer margins of horizontalSpacing, swapping
 * sides for right-to-left locales. getItemOffsets zeroes the rect through the base class, then
 * applyHorizontalOffsets sets only left and right, so top and bottom stay zero.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.NumberFormatter

class HorizontalSpacingItemDecoration(
    private val horizontalSpacing: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    private fun isFirstItem(view: View, parent: RecyclerView): Boolean =
        parent.getChildAdapterPosition(view) == 0

    private fun isLastItem(view: View, parent: RecyclerView): Boolean {
        // Needs an adapter attached; with one item it is both first and last, so both sides get
        // horizontalSpacing.
        val itemCount = parent.adapter!!.itemCount
        return parent.getChildAdapterPosition(view) == itemCount - 1
    }

    private fun applyHorizontalOffsets(view: View, parent: RecyclerView, outRect: Rect) {
        if (NumberFormatter.isRtlLocale()) {
            if (isFirstItem(view, parent)) {
                outRect.right = horizontalSpacing
            }
            if (isLastItem(view, parent)) {
                outRect.left = horizontalSpacing
            } else {
                // In RTL the right edge is the leading one, so gaps between items go on the left.
                outRect.left = spacing
            }
        } else {
            if (isFirstItem(view, parent)) {
                outRect.left = horizontalSpacing
            }
            if (isLastItem(view, parent)) {
                outRect.right = horizontalSpacing
            } else {
                outRect.right = spacing
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        applyHorizontalOffsets(view, parent, outRect)
    }
}
