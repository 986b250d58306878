/*
 * Switches a text body between a three-line ellipsized preview and its full length when the arrow
 * image is tapped, keeping the expanded flag in the controller instance.
 */
package app.elvivik.support

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.philips.ohc.sonicpro.R

class CollapsibleTextController {
    private var isExpanded: Boolean = false

    fun bindToggle(collapseArrow: ImageView, body: TextView, listener: ExpandCollapseListener) {
        collapseArrow.setOnClickListener {
            isExpanded = !isExpanded
            updateState(collapseArrow, body, listener)
        }
    }

    /**
     * Applies the current flag to the arrow and the body, and can be called directly to set the
     * initial collapsed look. The listener is called only when expanding, never when collapsing.
     */
    fun updateState(collapseArrow: ImageView, body: TextView, listener: ExpandCollapseListener) {
        if (isExpanded) {
            listener.onExpanded()
            collapseArrow.setImageResource(R.drawable.ic_baseline_expand_less_24)
            body.ellipsize = null
            body.maxLines = Int.MAX_VALUE
        } else {
            collapseArrow.setImageResource(R.drawable.ic_baseline_expand_more_24)
            body.ellipsize = TextUtils.TruncateAt.END
            body.maxLines = 3
        }
    }
}
