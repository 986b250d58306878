/*
 * Guided settings screen that supplies CavityScreen as its focus-area fragment.
 */
package app.brushing.settings

import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.menu.guided_brushing_settings.GuidedSettingsFragment
import ui.cavity.CavityScreen

class BrushingSettingsPage : GuidedSettingsFragment() {
    /**
     * Returns a new instance on every call.
     */
    override fun createFocusAreaFragment(): Fragment = CavityScreen()
}
