/*
 * Bottom sheet behaviour that ignores drags and nested scrolling, so the sheet moves only when
 * code changes its state, as the arrow button does through toggleState. attach swaps it into a
 * CoordinatorLayout child. setup then binds the sheet, builds a collapsed and an expanded settings
 * view, sets the peek height and applies the current state. When the sheet settles, sheetCallback
 * swaps in the matching settings view, changes the arrow icon and background, reports the page to
 * analytics and informs the toggle listener. cleanup unregisters the callback and layout listener
 * and drops the views.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.lifecycle.ContextColors
import analytics5.AnalyticsReporter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class LockableBottomSheetBehaviour<V : View> : BottomSheetBehavior<V> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Sheet view that hosts the settings views
    private var sheet: ViewGroup? = null

    /**
     * The settings view most recently passed to switchView; it can be read from outside but is
     * changed only here.
     */
    var currentView: SettingsViewAction? = null
        private set
    private var collapsedView: SettingsViewAction? = null
    private var expandedView: SettingsViewAction? = null

    private var arrowButton: AppCompatImageButton? = null
    private var doneButton: Label? = null

    private var toggleListener: BottomSheetToggleListener? = null


    /**
     * Returning false from both touch hooks means a drag never moves the sheet.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean = false

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        false

    /**
     * Refusing nested scrolls, together with the no-op fling and scroll overrides below, keeps
     * scrolling content from moving the sheet.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = false

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean = false

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
    }

    /**
     * The sheet must be stored before initViews looks up the buttons in it. The callback is
     * registered last, so the state that restoreState applies does not trigger a view swap through
     * it. A zero initialHeight defers the peek height until the first layout.
     */
    fun setup(sheet: ViewGroup, context: Context, initialHeight: Int, showCloseIcon: Boolean = false, handleSettingStatusListener: HandleControlsView) {
        this.sheet = sheet
        initViews(context, handleSettingStatusListener)
        setupPeekHeight(initialHeight)
        restoreState(state, showCloseIcon)
        addBottomSheetCallback(sheetCallback)
    }

    private fun initViews(context: Context, handleSettingStatusListener: HandleControlsView) {
        collapsedView = SettingsCollapsedView(context).apply {
            setHandleControlListener(handleSettingStatusListener)
        }
        expandedView = SettingsExpandedView(context).apply {
            setHandleControlListener(handleSettingStatusListener)
        }
        arrowButton = sheet?.findViewById<AppCompatImageButton>(R.id.btn_arrow_expand)
        doneButton = sheet?.findViewById<Label>(R.id.btn_done)
        arrowButton?.setOnClickListener { toggleState() }
        doneButton?.setOnClickListener { notifyDoneListener() }
    }

    private fun setupPeekHeight(initialHeight: Int) {
        if (initialHeight == 0) {
            sheet?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        } else
            setPeekHeight(initialHeight)
    }

    /**
     * Only non-collapsed states read showCloseIcon, which shows the Done label instead of the down
     * arrow.
     */
    private fun restoreState(initialState: Int, showCloseIcon: Boolean) {
        state = initialState
        if (state == STATE_COLLAPSED) {
            arrowButton?.setVisible()
            doneButton?.setGone()
            arrowButton?.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24)
            switchView(collapsedView!!)
        } else {
            if (showCloseIcon) {
                arrowButton?.setGone()
                doneButton?.setVisible()
            } else {
                arrowButton?.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
                arrowButton?.setVisible()
                doneButton?.setGone()
            }
            switchView(expandedView!!)
            // Set here as well because updateBackground changes nothing for states other than
            // expanded and collapsed.
            sheet?.setBackgroundColor(Color.WHITE)
        }
        updateBackground(state)
    }

    /**
     * Removes the sheet's second child, if there is one, whatever the state. It then flips only
     * between collapsed and expanded, and sheetCallback adds the replacement view once the new
     * state settles.
     */
    fun toggleState() {
        if (sheet?.getChildAt(1) != null) sheet?.removeViewAt(1)
        if (state == STATE_COLLAPSED) {
            state = STATE_EXPANDED
            toggleListener?.onStateChanged2(STATE_EXPANDED)
            toggleListener?.onSheetExpanded()
        } else if (state == STATE_EXPANDED) {
            state = STATE_COLLAPSED
            toggleListener?.onStateChanged2(STATE_COLLAPSED)
        }
    }

    /**
     * Runs once, because it unregisters itself first. The peek height is the sheet's first child
     * height plus 200 plus the collapsed view's height, so 120 and 300 give 620. Here peekHeight
     * is the behaviour's and measuredHeight is the collapsed view's.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sheet?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                collapsedView?.apply {
                    peekHeight =
                        (sheet?.getChildAt(0)?.measuredHeight?.plus(200))?.plus(measuredHeight)!!
                }
                toggleListener?.onLayoutReady()
            }
        }

    private val sheetCallback: BottomSheetCallback = object : BottomSheetCallback() {
        // Only settled collapsed and expanded states swap the settings view; other states are just
        // logged.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                STATE_COLLAPSED -> showCollapsedView()
                STATE_EXPANDED -> showExpandedView()
                else -> TuscanyLog.i("LockableBottomSheetBehaviour", "onStateChanged")
            }
            updateBackground(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            TuscanyLog.i("LockableBottomSheetBehaviour", "onSlide")
        }
    }

    /**
     * After this the settings views no longer call back into the listener, and the sheet callback
     * no longer swaps views.
     */
    fun cleanup() {
        removeBottomSheetCallback(sheetCallback)
        sheet?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        collapsedView?.setHandleControlListener(null)
        expandedView?.setHandleControlListener(null)
        collapsedView = null
        expandedView = null
        currentView = null
    }

    fun updateBackground(state: Int) {
        when (state) {
            STATE_EXPANDED -> {
                sheet?.setBackgroundColor(Color.WHITE)
            }
            STATE_COLLAPSED -> {
                sheet?.apply {
                    background = ContextColors.getDrawable(context, R.drawable.bottomsheet_background)
                }
            }
        }
    }

    /**
     * Switching first makes the collapsed view current, so hideCurrentView resets that view rather
     * than the one just replaced.
     */
    private fun showCollapsedView() {
        arrowButton?.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24)
        switchView(collapsedView!!)
        AnalyticsReporter.trackPage("Before Brushing")
        hideCurrentView()
        toggleListener?.setSheetState(STATE_COLLAPSED)
        toggleListener?.onLayoutReady()
    }

    fun hideCurrentView() {
        currentView?.initViewActions()
    }

    private fun showExpandedView() {
        arrowButton?.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
        switchView(expandedView!!)
        AnalyticsReporter.trackPage("Toothbrush Settings")
        hideCurrentView()
        toggleListener?.setSheetState(STATE_EXPANDED)
    }

    /**
     * The view must not have a parent yet, since addView rejects an attached child; toggleState
     * removes the previous one. Making it gone before the delayed 200 ms fade and visible after
     * lets the change animate as a fade-in. Listeners are set up only after that.
     */
    fun switchView(view: SettingsViewAction) {
        currentView = view
        sheet?.addView(view)
        view.visibility = HIDDEN_VISIBILITY
        val duration: Long = 200
        Fade().apply {
            setDuration(duration)
            addTarget(view)
            sheet?.let { TransitionManager.beginDelayedTransition(it, this) }
        }
        view.visibility = View.VISIBLE
        currentView?.initListeners()
    }

    fun setToggleListener(toggleListener: BottomSheetToggleListener?) {
        this.toggleListener = toggleListener
    }

    private fun notifyDoneListener() {
        toggleListener?.onDoneSelected()
    }

    /**
     * toggleState calls onStateChanged2 and onSheetExpanded with the requested state.
     * setSheetState follows a settled change after the view swap, and onLayoutReady follows the
     * deferred peek measurement and each collapse.
     */
    interface BottomSheetToggleListener {
        fun onStateChanged2(state: Int)
        fun onLayoutReady()
        fun setSheetState(state: Int)
        fun onDoneSelected()
        fun onSheetExpanded()
    }

    fun getSheet() = sheet

    fun getCollapsedView() = collapsedView

    fun getToggleListener() = toggleListener

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
        /**
         * The view must be a CoordinatorLayout child that already has a BottomSheetBehavior, or
         * IllegalArgumentException is thrown. The replacement is built with the no-argument
         * constructor, so it starts with default settings rather than the old behaviour's.
         */
        fun <V : View> attach(view: V): LockableBottomSheetBehaviour<V> {
            val lp = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val behaviour = lp.behavior
            require(behaviour is BottomSheetBehavior<*>) { "The view is not associated with BottomSheetBehavior" }
            val newBehaviour = LockableBottomSheetBehaviour<V>()
            lp.behavior = newBehaviour
            return newBehaviour
        }
    }
}
