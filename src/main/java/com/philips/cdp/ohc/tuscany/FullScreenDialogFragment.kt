package com.philips.cdp.ohc.tuscany

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler

/**
 * Base class for full screen page type dialog fragment.
 * To use dialog fragment as full screen page, the style of background dimming and window animation
 * will be forced. Forced background dimming is a transparent color with no FLAG_DIM_BEHIND flag.
 * Forced window animation is fullscreen animation described in themes.
 *
 * The dialog content root is a RelativeLayout whose background color can be set with getBackgroundColor.
 *
 * @see [BaseLayoutDialogFragment] for dialog fragment with layout.
 *
 * For status bar change, it will be applied when onResume.
 */
abstract class FullScreenDialogFragment : DialogFragment(),
    OnDismissListener {

    // DO NOT USE IT DIRECTLY
    protected lateinit var rootView: View

    /**
     * These are filled only by saveSystemBarState in onResume. restoreSystemBar must not run
     * before that, or reading these lateinit fields throws.
     */
    private lateinit var beforeSystemBarColor: Pair<Int, Int>
    private lateinit var beforeSystemBarStyleLite: Pair<Boolean, Boolean>
    private var dismissListener: OnDismissListener? = null

    /**
     * A transparent window with no dimming leaves the RelativeLayout from onCreateDialog as the
     * only visible background.
     */
    private fun applyTransparentWindow(window: Window?) {
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * A null dialog means the fragment is not, or not yet, shown as a dialog, for example when it
     * is embedded as a plain fragment.
     */
    private fun isDialogShowing(): Boolean = dialog != null

    private fun saveSystemBarState() {
        activity?.window?.run {
            val systemBarManager = SystemBarStyler()
            beforeSystemBarColor = systemBarManager.getBarColors(this)
            beforeSystemBarStyleLite = systemBarManager.getBarAppearance(this)
        }
    }

    @SuppressLint("DiscouragedApi")
    private fun getSystemDimen(resName: String, context: Context): Int {
        // getIdentifier returns 0 for an unknown name, so a missing system dimen counts as 0 px.
        val resourceId = context.resources.getIdentifier(resName, "dimen", "android")
        return when {
            resourceId > 0 -> context.resources.getDimensionPixelSize(resourceId)
            else -> 0
        }
    }

    private fun applySystemBarStyle(systemBarStyle: SystemBarStyle) {
        activity?.window?.run {
            val systemBarManager = SystemBarStyler()
            systemBarManager.applySystemBarStyle(requireContext(), this, systemBarStyle)
        }
        (activity as? BaseCoreActivity)?.updateLightStatusBar(systemBarStyle.isStatusBarColorLight)
    }

    @ColorInt
    protected open fun getBackgroundColor(): Int {
        return Color.WHITE
    }

    /**
     * Sizes the dialog window: screen height minus the system bars when shown as a dialog,
     * otherwise match parent.
     */
    protected open fun updateDialogLayout() {
        if (isDialogShowing()) {
            val statusBarHeight = getSystemDimen("status_bar_height", requireContext())
            val naviHeight = getSystemDimen("navigation_bar_height", requireContext())
            // Both bar heights are subtracted from the window height. For example, a 2400 px
            // window with an 80 px status bar and a 130 px navigation bar gives 2400 - (80 + 130)
            // = 2190 px.
            val topMargin = statusBarHeight + naviHeight
            val windowMetrics =
                activity?.window?.windowManager?.currentWindowMetrics?.bounds ?: return
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                windowMetrics.height() - topMargin
            )
        } else {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun setDismissListener(dismissListener: OnDismissListener?) {
        this@FullScreenDialogFragment.dismissListener = dismissListener
    }

    open fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(R.color.toolbar_background, false)
    }

    abstract fun getPageName(): String?

    /**
     * Status bar change is controlled by dialog fragment or other fragment in Activity.
     * In most case, return false is recommended, so the outer fragment can control the status bar.
     * Return true if you need to fully control status bar in dialog fragment.
     */
    open fun shouldRestoreSystemBar(): Boolean {
        return false
    }

    /**
     * Set fullscreen animation if necessary
     */
    open fun hasFullscreenAnimation(): Boolean {
        return true
    }

    /**
     * This function is called in [.onViewCreated].
     * rootView can be found through functions, like:
     * view.findViewById or [ViewBinding.inflate] and so on.
     */
    abstract fun bindView(rootView: View)

    abstract fun unbindView()

    abstract fun getLayoutId(): Int

    protected fun restoreSystemBar() {
        activity?.window?.run {
            val systemBarManager = SystemBarStyler()
            val statusBar = beforeSystemBarColor.first
            val statusBarLight = beforeSystemBarStyleLite.first
            val navigationBar = beforeSystemBarColor.second
            val navigationBarLight = beforeSystemBarStyleLite.second
            systemBarManager.applyBarStyle(
                this,
                statusBar,
                statusBarLight,
                navigationBar,
                navigationBarLight,
                systemBarManager.isGestureNavigationEnabled(requireContext())
            )
        }
    }

    abstract fun initUiOnViewCreated()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bgView = RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            //Set background color
            background = ColorDrawable(getBackgroundColor())
        }
        return Dialog(requireContext()).apply {
            // FEATURE_NO_TITLE must be requested before setContentView, otherwise
            // requestWindowFeature throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(bgView)
            applyTransparentWindow(window)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment creates the dialog before onCreateView, so dialog?.window is available
        // here.
        updateDialogLayout()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restoring needs the state saved in onResume, which only happens when the dialog exists.
        if (::beforeSystemBarColor.isInitialized && shouldRestoreSystemBar()) {
            restoreSystemBar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The external listener runs after DialogFragment's own dismiss handling.
        dismissListener?.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The colors are saved again on every resume, before this page applies its own style.
        // restoreSystemBar therefore returns to the colors seen at the last resume.
        if (isDialogShowing()) {
            saveSystemBarState()
        }
        // The style is applied even when the fragment is embedded rather than shown as a dialog.
        applySystemBarStyle(getSystemBarStyle())
    }

    override fun onStart() {
        super.onStart()
        if (hasFullscreenAnimation()) {
            // This is set in onStart because the dialog window exists by then.
            dialog?.window?.setWindowAnimations(R.style.fullscreen_dialog_animation)
        }
        getPageName()?.let {
            AnalyticsTracker.trackPage(it)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // bindView runs before rootView is assigned. Inside bindView, use the parameter, not
        // rootView.
        bindView(view)
        rootView = view
        initUiOnViewCreated()
    }

    companion object
}
