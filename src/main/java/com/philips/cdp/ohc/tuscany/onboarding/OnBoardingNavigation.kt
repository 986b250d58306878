/*
 * Starts OnBoardingActivity with the given path as an intent extra, through the host activity's
 * launcher. It does nothing when the fragment is detached or the host is not an
 * IntentLauncherProvider.
 */
package com.philips.cdp.ohc.tuscany.onboarding

import android.content.Intent
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.main.IntentLauncherProvider
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath

fun Fragment.startOnBoarding(onBoardingPath: OnBoardingPath) {

    activity?.let {
        val intent = Intent(it, OnBoardingActivity::class.java)
        intent.putExtra("OnBoardingPath", onBoardingPath)

        if (it is IntentLauncherProvider) {
            it.getLauncher().launch(intent)
        }
    }
}
