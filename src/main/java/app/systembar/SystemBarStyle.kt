/*
 * Holds color resources and light-content flags for the status bar, the navigation bar and the
 * gesture area; only the status-bar values have no defaults.
 */
package app.systembar

import androidx.annotation.ColorRes
import com.philips.ohc.sonicpro.R

data class SystemBarStyle(
    @ColorRes val statusBarColor: Int,
    val isStatusBarColorLight: Boolean,
    @ColorRes val navigationBarColor: Int = R.color.navigation_bar_color,
    val isNavigationBarColorLight: Boolean = false,
    @ColorRes val gestureNavigationColor: Int = R.color.white,
    val isGestureNavigationColorLight: Boolean = true
)
