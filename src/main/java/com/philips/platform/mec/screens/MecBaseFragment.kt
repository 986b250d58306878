package com.philips.platform.mec.screens

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import analytics.tracking.MecErrorHandler
import app.base.ErrorResult
import com.philips.platform.mec.utils.MECDataHolder
import com.philips.platform.uappframework.listener.BackEventListener
import mec.errors.MecError
import mec.errors.MecErrorDetails

/**
 * Base of the shop screens: shows and tracks the errors its view models publish, shows a progress
 * bar over a container while a request runs, and asks the host for the title, the back button and
 * the cart icon.
 */
abstract class MecBaseFragment : Fragment(), BackEventListener, Observer<ErrorResult> {

    open fun getFragmentTag(): String = javaClass.simpleName

    open fun getScreenName(): String = getFragmentTag()

    /**
     * Back is left to the host unless a screen overrides this.
     */
    override fun handleBackEvent(): Boolean = false

    override fun onChanged(value: ErrorResult) {
        processError(value, true)
    }

    /**
     * Tracks the error and, with showDialog, shows its message in a dialog.
     */
    open fun processError(mecError: ErrorResult?, showDialog: Boolean) {
        val errorData = mecError?.errorData
        val details = errorData?.let {
            MecErrorDetails(
                errorType = it.errorType,
                requestType = it.requestType,
                category = it.category,
                errorCode = it.errorCode.toString(),
                description = mecError.errorMessage,
            )
        }
        val context = context ?: return
        MecErrorHandler().showError(MecError(mecError?.errorMessage, details), showDialog,
            activity?.supportFragmentManager, context)
    }

    /**
     * Puts a progress bar into the container, once.
     */
    fun showProgressBar(container: ViewGroup?) {
        if (container == null || container.findViewWithTag<ProgressBar>(PROGRESS_TAG) != null) return
        val progressBar = ProgressBar(container.context)
        progressBar.tag = PROGRESS_TAG
        container.addView(progressBar)
    }

    fun dismissProgressBar(container: ViewGroup?) {
        container?.findViewWithTag<ProgressBar>(PROGRESS_TAG)?.let { container.removeView(it) }
    }

    fun setCartIconVisibility(visible: Boolean) {
        MECDataHolder.cartUpdateListener?.shouldShowCart(visible)
    }

    fun setTitleAndBackButtonVisibility(titleResId: Int, isBackButtonVisible: Boolean) {
        MECDataHolder.actionBarListener?.updateActionBar(titleResId, isBackButtonVisible)
    }

    /**
     * The checkout is over: the host's cart shows no items.
     */
    fun finishCheckout() {
        MECDataHolder.cartUpdateListener?.onUpdateCartCount(0)
    }

    /**
     * Hands result to the screen that opened this one, as the fragment result named tag, and
     * closes this screen.
     */
    fun moveToCaller(result: String, tag: String) {
        parentFragmentManager.setFragmentResult(tag, bundleOf(tag to result))
        parentFragmentManager.popBackStack()
    }

    private companion object {
        const val PROGRESS_TAG = "mec_progress_bar"
    }
}
