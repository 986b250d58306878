package com.philips.c2me.dataact.introduction.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.philips.c2me.dataact.R

/**
 * The navigation actions that leave this screen in the data act graph.
 */
public class IntroductionScreenFragmentDirections private constructor() {
    public companion object {
        public fun actionZipAvailable(): NavDirections = ActionOnlyNavDirections(R.id.actionZipAvailable)
        public fun actionZipUnavailable(): NavDirections = ActionOnlyNavDirections(R.id.actionZipUnavailable)
    }
}
