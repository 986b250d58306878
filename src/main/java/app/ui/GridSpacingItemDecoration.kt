package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.NumberFormatter

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Column comes from the adapter position, so this assumes every item fills exactly one cell.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            getOffsetsIncludingEdge(outRect, column)

            // Add top spacing only for the first row
            if (position < spanCount) {
                outRect.top = spacing
            }

            // Add bottom spacing for all rows
            outRect.bottom = spacing
        } else {
            getOffsetsExcludingEdge(outRect, column)

            // Add top spacing for all rows except the first row
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    private fun getOffsetsIncludingEdge(outRect: Rect, column: Int) {
        // Left and right are mirrored for right-to-left layouts
        if (NumberFormatter.isRtlLocale()) {
            // Integer division truncates the same way on both sides of a gap, so neighbouring
            // offsets still add up to spacing.
            outRect.left = spacing * (column + 1) / spanCount
            outRect.right = spacing - spacing * column / spanCount
        } else {
            // With spanCount 3 and spacing 12, columns get left/right 12/4, 8/8, 4/12, so every
            // gap is 12 and both outer edges are 12.
            outRect.left = spacing - spacing * column / spanCount
            outRect.right = spacing * (column + 1) / spanCount
        }
    }

    private fun getOffsetsExcludingEdge(outRect: Rect, column: Int) {
        // Left and right are mirrored for right-to-left layouts
        if (!NumberFormatter.isRtlLocale()) {
            outRect.left = spacing * column / spanCount
            outRect.right = spacing - spacing * (column + 1) / spanCount
        } else {
            outRect.left = spacing - spacing * (column + 1) / spanCount
            outRect.right = spacing * column / spanCount
        }
    }
}
