package com.philips.c2me.dataact.devicefound

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.philips.c2me.dataact.R

/**
 * The navigation actions that leave this screen in the data act graph.
 */
public class DeviceFoundScreenFragmentDirections private constructor() {
    public companion object {
        public fun deviceFoundScreenToPreparingDataScreen(): NavDirections = ActionOnlyNavDirections(R.id.deviceFoundScreenToPreparingDataScreen)
    }
}
