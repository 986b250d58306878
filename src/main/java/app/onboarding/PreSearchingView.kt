/*
 * Replaces whatever the container holds with the pre-searching layout, all in the constructor, and
 * keeps no reference to the inflated view.
 */
package app.onboarding

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.philips.ohc.sonicpro.R

internal class PreSearchingView(
    private val fragment: Fragment,
    container: FrameLayout,
) {

    init {
        container.removeAllViews()
        val preSearchingView =
            View.inflate(fragment.context, R.layout.item_pre_seaching_layout, null)
        container.addView(preSearchingView)
    }

}
