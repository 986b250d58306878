package com.philips.c2me.dataact.preparingData

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.philips.c2me.dataact.R

/**
 * The navigation actions that leave this screen in the data act graph.
 */
public class PreparingDataScreenFragmentDirections private constructor() {
    public companion object {
        public fun prepareDataScreenToDataReadyScreen(): NavDirections = ActionOnlyNavDirections(R.id.prepareDataScreenToDataReadyScreen)
    }
}
