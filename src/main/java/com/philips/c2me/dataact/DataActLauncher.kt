/*
 * Declares how the feature is started as an activity, with theme dependencies, a launch state and
 * an optional locale callback.
 */
package com.philips.c2me.dataact

import android.content.Context
import android.content.res.Configuration
import com.philips.c2me.dataact.model.AppDependencies
import com.philips.c2me.dataact.model.LaunchState

interface DataActLauncher {
    fun launchAsActivity(context: Context, dlsThemeModel: AppDependencies, launchState: LaunchState, onLocaleConfigChanged: ((Configuration) -> Unit)? = null)
}
