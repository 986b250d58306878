/*
 * OnBoardingPagerAdapter is an open subclass of DialogManager that adds no members of its own. It
 * only passes the FragmentManager through to DialogManager.
 */
package com.philips.cdp.ohc.tuscany.onboarding

import androidx.fragment.app.FragmentManager
import com.philips.cdp.ohc.tuscany.DialogManager

open class OnBoardingPagerAdapter(
    fragmentManager: FragmentManager
) : DialogManager(fragmentManager)
