package com.philips.cdp.ohc.tuscany

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base class for full screen page type dialog fragment.
 * To use dialog fragment as full screen page, the style of background dimming and window animation
 * will be forced. Forced background dimming is a transparent color with no FLAG_DIM_BEHIND flag.
 * Forced window animation is fullscreen animation described in themes.
 *
 * In this class, layout creation is handled for caller. Please override [.createView]
 * method to set the root of the view.
 *
 * For status bar change, it will be applied when onResume.
 */
abstract class BaseLayoutDialogFragment : FullScreenDialogFragment() {

    abstract fun createView(): View?

    override fun getLayoutId(): Int {
        // This value is never inflated, because onCreateView here returns createView() instead.
        return -1
    }

    override fun initUiOnViewCreated() {

    }

    override fun bindView(rootView: View) {

    }

    override fun unbindView() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This does not call super, so getLayoutId is unused. If createView returns null,
        // onViewCreated and bindView are not called.
        updateDialogLayout()
        return createView()
    }
}
