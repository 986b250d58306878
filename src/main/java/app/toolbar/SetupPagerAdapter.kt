/*
 * Opens DialogManager for subclassing, passing the fragment manager straight through.
 */
package app.toolbar

import androidx.fragment.app.FragmentManager
import com.philips.cdp.ohc.tuscany.DialogManager

open class SetupPagerAdapter(fragmentManger: FragmentManager) :
    DialogManager(fragmentManger)
