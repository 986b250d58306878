/*
 * Base activity that lays its content out edge to edge under the system bars. In onCreate it turns
 * off decor fitting, applies a fixed blue theme with night mode off, inflates the subclass's
 * binding, styles the system bars, and pads the root view by the system-bar insets. Coloured
 * overlay views are added to the decor view behind the status bar and, unless gesture navigation
 * is detected, behind the navigation bar; the inset listener sizes them and the colour setters
 * repaint them. It also swaps fragments into a container, wraps the base context with ViewPump,
 * and starts and stops analytics and Apptentive tracking on resume and pause.
 */
package com.philips.cdp.ohc.tuscany

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.thememanager.AccentRange
import com.philips.platform.uid.thememanager.ColorRange
import com.philips.platform.uid.thememanager.ContentColor
import com.philips.platform.uid.thememanager.NavigationColor
import com.philips.platform.uid.thememanager.ThemeConfiguration
import com.philips.platform.uid.thememanager.UIDHelper
import feedback.ApptentiveManager
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler

abstract class BaseCoreActivity : AppCompatActivity() , ApptentiveManager.ActivityInfoCallback {

    private var statusBarView: View? = null
    private var navigationBarView: View? = null
    /**
     * Gesture-navigation detection runs once, on first read in configureWindow, and is cached for
     * the activity's lifetime, so a later change of navigation mode is not seen by this instance.
     */
    private val immersiveLazy:Lazy<Boolean> = lazy { computeImmersive(this) }

    abstract fun getViewBinding(): androidx.viewbinding.ViewBinding
    abstract fun getFragmentContainerId(): Int
    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * Subclasses override this to recolour the bars; it is read again on every use, so an override
     * should keep returning the same values.
     */
    protected open fun getBarConfig(): SystemBarStyle =
        SystemBarStyle(R.color.white, true)
    fun logInfo(tag: String, message: String) {
        TuscanyLog.i(tag, message)
    }

    /* -------------------- LIFECYCLE -------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars, so the insets listener installed in
        // setupInsets receives the bar sizes and applies them as padding itself.
        disableFitsSystemWindows()

        // The theme must be set before setContentView so the inflated views pick it up.
        setupTheme()
        val binding = getViewBinding()
        setContentView(binding.root)
        // The overlay views are created later, in setupInsets, so the two colour setters called
        // inside configureWindow do nothing on this first pass; the overlays take their colours
        // when they are created.
        configureWindow()
        setupInsets(binding.root)

        // Called last so subclasses see the content view already set and the insets handling
        // already installed.
        initViews(savedInstanceState)
    }

    open fun showFragment(
        fragment: androidx.fragment.app.Fragment,
        addToBackStack: Boolean = false,
        containerId: Int = getFragmentContainerId()
    ) {
        val tx = supportFragmentManager.beginTransaction()

        // The fragment's class name is the tag and also the back-stack entry name, so two
        // fragments of one class share a tag.
        tx.replace(
            containerId,
            fragment,
            fragment.javaClass.name
        )

        if (addToBackStack) {
            tx.addToBackStack(fragment.javaClass.name)
        }

        // commit() schedules the transaction rather than running it at once, and it throws if the
        // activity state has already been saved.
        tx.commit()
    }


    /** ================= THEME ================= */
    private fun setupTheme() {
        val themeConfig = ThemeConfiguration(
            this,
            ColorRange.GROUP_BLUE,
            NavigationColor.VERY_LIGHT,
            ContentColor.VERY_DARK,
            AccentRange.BLUE
        )

        setTheme(R.style.Theme_DLS_Blue_UltraLight)
        UIDHelper.init(themeConfig)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** ================= WINDOW ================= */
    @Suppress("DEPRECATION", "UNUSED")
    private fun configureWindow() {
        window?.let { win ->
            val styler = SystemBarStyler()
            styler.applySystemBarStyle(
                win.context,
                win,
                getBarConfig()
            )
        }

        setStatusBarColor(getBarConfig().statusBarColor)
        setNavigationBarColor(getBarColor())
    }

    /** ================= INSETS / CONTENT PADDING ================= */
    private fun disableFitsSystemWindows() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun isGestureNavigation(): Boolean = immersiveLazy.value

    private companion object {
        private fun computeImmersive(activity: BaseCoreActivity): Boolean {
            return SystemBarStyler()
                .isGestureNavigationEnabled(activity)
        }
        private fun applyWindowInsets(
            activity: BaseCoreActivity,
            paddingLeft: Int,
            paddingTop: Int,
            paddingRight: Int,
            paddingBottom: Int,
            view: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Example: status bar 24px, navigation bar 48px, root padding 16px on each side. With
            // three-button navigation the padding becomes 16 left, 40 top, 16 right, 64 bottom. In
            // gesture mode the bottom stays 16 and the navigation overlay gets height 0.
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            val isImmersive = activity.isGestureNavigation()

            // In gesture mode the bottom inset is dropped, so content runs under the gesture
            // handle instead of being lifted above it.
            val navBottomInset = if (isImmersive) 0 else insets.bottom

            view.setPadding(
                paddingLeft + insets.left,
                paddingTop + insets.top,
                paddingRight + insets.right,
                paddingBottom + navBottomInset
            )

            // -------- Status bar view --------
            activity.statusBarView?.layoutParams?.height = insets.top
            activity.statusBarView?.requestLayout()

            // -------- Navigation bar view --------
            activity.navigationBarView?.layoutParams?.height = navBottomInset
            activity.navigationBarView?.requestLayout()

            // Consuming the insets stops them being passed on to child views, which would
            // otherwise pad a second time.
            return WindowInsetsCompat.CONSUMED
        }
    }
    private fun setupInsets(rootView: View) {
        addStatusBarView()
        // In gesture mode no navigation overlay exists, so navigationBarView stays null and every
        // later call that uses it does nothing.
        if (!isGestureNavigation()) {
            addNavigationBarView()
        }


        // The original padding is captured once, so every inset dispatch adds to this baseline
        // instead of adding to padding already increased by an earlier dispatch.
        val paddingLeft = rootView.paddingLeft
        val paddingTop = rootView.paddingTop
        val paddingRight = rootView.paddingRight
        val paddingBottom = rootView.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            applyWindowInsets(
                this@BaseCoreActivity,
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom,
                view,
                windowInsets
            )
        }
    }


    private fun addNavigationBarView() {
        // Reads the platform dimension by name; if it is missing, the id is 0 and the overlay
        // starts at height 0 until the insets listener resizes it.
        val resId =
            resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
        val navBarHeight = if (resId > 0)
            resources.getDimensionPixelSize(resId)
        else 0

        navigationBarView = View(this).apply {
            setBackgroundColor(
                ContextCompat.getColor(context, getBarColor())
            )
            // The very high elevation keeps the overlay drawn above the content in the decor view.
            elevation = 10_000f
            (window.decorView as? ViewGroup)
                ?.addView(
                    this,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        navBarHeight,
                        Gravity.BOTTOM
                    )
                )
        }
    }

    private fun addStatusBarView() {
        val resId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0)
            resources.getDimensionPixelSize(resId)
        else 0
        statusBarView = View(this).apply {
            setBackgroundColor(
                ContextCompat.getColor(context, getBarConfig().statusBarColor)
            )
            elevation = 10_000f
            (window.decorView as? ViewGroup)
                ?.addView(
                    this,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight
                    )
                )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // Applied on every focus gain, not only once, so the cutout mode is set again whenever
            // the window regains focus.
            enableCutoutMode()
        }
    }

    private fun enableCutoutMode() {
            val attrs = window.attributes
            attrs.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // The attributes object is a copy in effect; changes apply only when it is assigned
            // back to the window.
            window.attributes = attrs
    }

    /**
     * Chooses the gesture colour or the button-navigation colour from the bar configuration, based
     * on the cached detection.
     */
    private fun getBarColor(): Int {
        val config = getBarConfig()
        return if (isGestureNavigation()) {
            config.gestureNavigationColor
        } else {
            config.navigationBarColor
        }
    }
    /**
     * Takes a colour resource id, not a colour value. bringToFront moves the overlay above
     * siblings added to the decor view after it.
     */
    fun setNavigationBarColor(colorResId: Int) {
        navigationBarView?.let {
            it.setBackgroundColor(
                ContextCompat.getColor(this, colorResId)
            )
            it.bringToFront()
            it.requestLayout()
        }
    }

    fun setStatusBarColor(colorResId: Int) {
        statusBarView?.let {
            it.setBackgroundColor(
                ContextCompat.getColor(this, colorResId)
            )
            it.bringToFront()
            it.requestLayout()
        }
    }
    /** Dark status-bar icons over a light status bar, light icons otherwise. */
    fun updateLightStatusBar(isLight: Boolean) {
        window?.let { win ->
            WindowCompat.getInsetsController(win, win.decorView).isAppearanceLightStatusBars = isLight
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
    override fun getApptentiveActivityInfo(): Activity = this


    @Suppress("unused")
    fun setApptentiveProperty(key: String, value: String) {
        ApptentiveManager.addPersonData(key, value)
    }
    @Suppress("unused")
    fun logApptentiveEvent(eventName: String) {
        ApptentiveManager.engageEvent(eventName)
    }

    override fun onResume() {
        super.onResume()
        // Tracking is tied to the foreground period: it starts here and stops in onPause.
        AnalyticsTracker.startCollectLifecycleData(this)
        ApptentiveManager.registerActivityCallback(this)
    }

    override fun onPause() {
        // The callback is removed before super.onPause, so Apptentive no longer reaches this
        // activity once it leaves the foreground.
        ApptentiveManager.unregisterActivityCallback()
        super.onPause()
        AnalyticsTracker.stopCollectLifecycleData()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's memory-trim level on so Glide can shrink its caches to match.
        Glide.get(this).trimMemory(level)
    }
    fun getBackStackCount(): Int {
        return supportFragmentManager.getBackStackEntryCount()
    }

}
