package app.onboarding

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.searching.SearchingType
import com.philips.ohc.sonicpro.R

/**
 * Binder class that takes care of inflating the Searching Device view
 *
 * @property container Container where layout for the Searching Device view is placed
 * @property fragment parent fragment in context
 * @param type to select between the Searching and Still Searching heading
 */
class SearchingLayoutBinder(
    private val fragment: Fragment,
    private val container: FrameLayout,
    type: SearchingType
) {

    init {
        // Inflated without a parent, then it replaces whatever the container held, so the
        // container shows just this layout.
        View.inflate(
            fragment.context,
            R.layout.item_seaching_layout,
            null
        ).apply {
            container.removeAllViews()
            container.addView(this)
        }

        // Must run after the layout is added, because setHeading searches the container for the
        // heading view.
        when (type) {
            SearchingType.SEARCHING -> {
                setHeading(R.string.SEARCHING_TOOTHBRUSH)
            }
            SearchingType.STILL_SEARCHING -> {
                setHeading(R.string.STILL_SEARCHING_TOOTHBRUSH)
            }
        }
    }

    private fun setHeading(redId: Int) {
        container.findViewById<TextView>(R.id.heading).apply {
            text = fragment.getString(redId)
            // Sends a focus accessibility event after the text is set, so the new heading is
            // reported to accessibility services.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
