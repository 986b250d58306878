package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One page of the welcome tour: its full-page image and heading.
 */
data class OnboardingItem(
    @DrawableRes val imageRes: Int,
    @StringRes val headingRes: Int
)
