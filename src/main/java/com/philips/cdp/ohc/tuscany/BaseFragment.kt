/*
 * Base fragment that inflates getLayoutId() and then, once the view exists, stores it in rootView
 * and calls bindView and initUiOnViewCreated in that order. onDestroyView calls unbindView after
 * super. Each resume applies the system bar style from getSystemBarStyle before super.onResume and
 * then tracks the page with the analytics tracker if getPageName is non-null. Subclasses supply
 * the layout, the binding hooks and optionally the style and back-press handling.
 */
package com.philips.cdp.ohc.tuscany

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import feedback.ApptentiveManager

abstract class BaseFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: View

    abstract fun getPageName(): String?

    abstract fun getLayoutId(): Int

    abstract fun bindView(rootView: View)

    abstract fun unbindView()

    abstract fun initUiOnViewCreated()

    /**
     * When the fragment has no activity, the runnable is posted to the main looper. Otherwise the
     * activity's runOnUiThread runs it at once if already on the UI thread.
     */
    open fun runOnUiThread(runnable: Runnable) {
        if (activity == null) {
            Handler(Looper.getMainLooper()).post(runnable)
            return
        }
        activity?.runOnUiThread(runnable)
    }

    /**
     * Always posts to the main looper after timeOut milliseconds, attached or not. It returns the
     * result of postDelayed, which is false when the looper is quitting.
     */
    open fun runOnUiThread(runnable: Runnable, timeOut: Long): Boolean {
        return Handler(Looper.getMainLooper()).postDelayed(runnable, timeOut)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // rootView is set before bindView so subclasses can already use it while binding.
        rootView = view
        super.onViewCreated(view, savedInstanceState)

        bindView(view)
        initUiOnViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindView()
    }

    override fun onResume() {
        setSystemBarColor()
        super.onResume()

        getPageName()?.let { AnalyticsTracker.trackPage(it) }
    }

    /**
     * Writes nothing to outState and does not call super.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    private fun setSystemBarColor() {
        val systemBarStyle = getSystemBarStyle()

        activity?.window?.let { window ->
            SystemBarStyler().applySystemBarStyle(requireContext(), window, systemBarStyle)
        }

        (activity as? BaseCoreActivity)?.let {
            // Only a BaseCoreActivity also gets the colours set directly. The navigation bar
            // colour depends on gesture navigation, for example gestureNavigationColor when
            // gestures are on.
            it.setStatusBarColor(systemBarStyle.statusBarColor)

            val gestureEnabled = SystemBarStyler().isGestureNavigationEnabled(requireContext())
            it.setNavigationBarColor(if (gestureEnabled)
                systemBarStyle.gestureNavigationColor
            else
                systemBarStyle.navigationBarColor)
        }
    }

    /**
     * Default style is the toolbar background colour with the flag false. Subclasses override this
     * to change the bars on resume or via refreshSystemBarColor.
     */
    open fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(R.color.toolbar_background, false)

    // hook to refresh system bar color
    fun refreshSystemBarColor() = setSystemBarColor()

    /**
     * Returning false means the fragment did not consume the back press.
     */
    open fun onBackPressed() = false

    fun appTentiveAddCustomPersonData(key: String, value: String) = ApptentiveManager.addPersonData(key, value)

    fun appTentiveEngage(event: String) = ApptentiveManager.engageEvent(event)

    /**
     * The message is prefixed with the subclass's canonical class name so log lines show which
     * screen wrote them.
     */
    fun logD(tag: String, message: String) = TuscanyLog.d(tag, "${javaClass.canonicalName} >> $message")

    fun logI(tag: String, message: String) = TuscanyLog.i(tag, "${javaClass.canonicalName} >> $message")
}
