package app.systembar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Sets system bar colours and icon appearance through WindowInsetsController. Does nothing to
 * appearance when the window has no controller.
 */
class SystemBarStyler {

    private fun applySystemBarsAppearance(
        insetsController: WindowInsetsController,
        isStatusBarColorLight: Boolean,
        isNavigationBarColorLight: Boolean,
        isGestureEnabled: Boolean,
    ) {
        // setSystemBarsAppearance changes only the bits named in the mask. Passing 0 with the flag
        // as mask clears it. A light appearance means dark icons.
        if (isStatusBarColorLight) {
            insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            insetsController.setSystemBarsAppearance(
                0, // clear the flag and make status bar content visible (white)
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        // In gesture mode the navigation appearance flag is left as it was, and only the colour is
        // set.
        if (!isGestureEnabled) {
            if (isNavigationBarColorLight) {
                insetsController.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else {
                insetsController.setSystemBarsAppearance(
                    0, // clear the flag and make navigation bar content visible (white)
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        }
    }

    private fun logMessage(message: String) {
        TuscanyLog.i("SystemBarStyleHelper", message)
    }

    /**
     * Gets the current system bar colors as a [Pair] of [Int]s. The first entry is the color of the
     * status bar and the second entry is the color of the navigation bar.
     */
    fun getBarColors(window: Window): Pair<Int, Int> {
        return Pair(window.statusBarColor, window.navigationBarColor)
    }

    /**
     * Gets the current system bar appearance as a [Pair] of [Boolean]s. The first entry is the
     * appearance of the status bar and the second entry is the appearance of the navigation bar.
     * An appearance being light means it is going to use dark colored icons and vice versa.
     */
    fun getBarAppearance(window: Window): Pair<Boolean, Boolean> {
        var isStatusBarAppearanceLight = false
        var isNavigationBarAppearanceLight = false

        // May be null, in which case both values stay false.
        val insetsController = window.insetsController

        if (insetsController != null) {
            // Infix and binds tighter than ==, so this tests whether the light-status bit is set.
            isStatusBarAppearanceLight =
                insetsController.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS == WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            isNavigationBarAppearanceLight =
                insetsController.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS == WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        }

        return Pair(isStatusBarAppearanceLight, isNavigationBarAppearanceLight)
    }

    fun hideSystemBars(window: Window) {
        val insetsController = window.insetsController

        insetsController?.also {
            it.hide(WindowInsets.Type.systemBars())
            // Hidden bars reappear briefly when the user swipes from the edge.
            it.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    @SuppressLint("DiscouragedApi")
    fun isGestureNavigationEnabled(context: Context): Boolean {
        var setting = -1
        val resources = context.resources

        // Reads the framework integer by name. The id is 0 when it does not exist, so setting
        // stays -1.
        val resourceId =
            resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        if (resourceId > 0) {
            try {
                setting = resources.getInteger(resourceId)
            } catch (e: Resources.NotFoundException) {
                logMessage("Navigation Gesture Mode detection failed due to settings read exception: ${e.message}")
            }
        }

        logMessage("isGestureNavigationEnabled settingVal = $setting")
        // Any other value counts as not gesture mode, including -1 when the lookup or read fails.
        return setting == 2 // 2 == full gesture navigation mode
    }

    /**
     * The colours here are resolved colour values, not resource ids. They are applied even when
     * the window has no insets controller.
     */
    fun applyBarStyle(
        window: Window,
        statusBarColor: Int,
        isStatusBarColorLight: Boolean,
        navigationBarColor: Int, // Navigation bar or gesture color
        isNavigationBarColorLight: Boolean,
        isGestureEnabled: Boolean
    ) {
        window.statusBarColor = statusBarColor
        window.navigationBarColor = navigationBarColor

        window.insetsController?.let {
            applySystemBarsAppearance(
                it,
                isStatusBarColorLight,
                isNavigationBarColorLight,
                isGestureEnabled
            )
        }
    }

    fun applySystemBarStyle(
        context: Context,
        window: Window,
        systemBarStyle: SystemBarStyle
    ) {
        // The status bar is styled the same either way. Only the bottom colour and its lightness
        // switch between the gesture and navigation-bar fields.
        if (isGestureNavigationEnabled(context))
            applyBarStyle(
                window,
                ContextCompat.getColor(context, systemBarStyle.statusBarColor),
                systemBarStyle.isStatusBarColorLight,
                ContextCompat.getColor(context, systemBarStyle.gestureNavigationColor),
                systemBarStyle.isGestureNavigationColorLight,
                true
            )
        else
            applyBarStyle(
                window,
                ContextCompat.getColor(context, systemBarStyle.statusBarColor),
                systemBarStyle.isStatusBarColorLight,
                ContextCompat.getColor(context, systemBarStyle.navigationBarColor),
                systemBarStyle.isNavigationBarColorLight,
                false
            )
    }

    companion object
}
