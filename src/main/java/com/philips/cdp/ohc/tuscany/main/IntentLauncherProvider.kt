/*
 * Gives callers an activity result launcher for starting intents.
 */
package com.philips.cdp.ohc.tuscany.main

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface IntentLauncherProvider {
    fun getLauncher(): ActivityResultLauncher<Intent>
}
