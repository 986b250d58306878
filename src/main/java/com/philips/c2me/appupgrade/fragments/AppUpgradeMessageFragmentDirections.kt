package com.philips.c2me.appupgrade.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import valritra.UpgradeNavIds

/**
 * The navigation actions that leave the upgrade message screen. The action's arguments are one
 * bundle kept with it, so values put into it go along when it is navigated.
 */
public class AppUpgradeMessageFragmentDirections private constructor() {
    private class ActionAppUpgradeMessageFragmentToAppUpgradeDescriptionFragment : NavDirections {
        override val actionId: Int = UpgradeNavIds.action_appUpgradeMessageFragment_to_appUpgradeDescriptionFragment
        override val arguments: Bundle = Bundle()
    }

    public companion object {
        public fun actionAppUpgradeMessageFragmentToAppUpgradeDescriptionFragment(): NavDirections =
            ActionAppUpgradeMessageFragmentToAppUpgradeDescriptionFragment()
    }
}
