/*
 * Focus area screen that, after the base setup, fills the cavity selection label with its
 * localized string.
 */
package ui.cavity

import android.widget.TextView
import com.philips.ohc.sonicpro.R
import focusarea.FocusAreaFragment

class CavityScreen : FocusAreaFragment() {
    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        rootView.findViewById<TextView>(R.id.fa_select_cavity).text = getString(R.string.BCBS_FCAR_CAVITY)
    }
}
