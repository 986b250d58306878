package com.philips.c2me.dataact.filefound.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.philips.c2me.dataact.R

/**
 * The navigation actions that leave this screen in the data act graph.
 */
public class FileFoundScreenFragmentDirections private constructor() {
    public companion object {
        public fun fileFoundScreenToDeviceFoundScreen(): NavDirections = ActionOnlyNavDirections(R.id.fileFoundScreenToDeviceFoundScreen)
    }
}
