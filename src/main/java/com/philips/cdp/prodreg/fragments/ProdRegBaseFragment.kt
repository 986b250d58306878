package com.philips.cdp.prodreg.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.ProgressBar
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.philips.cdp.prodreg.launcher.PRUiHelper
import com.philips.cdp.prodreg.listener.ActionDialogButtonClickListener
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.register.UserWithProducts

/**
 * Base of the product registration screens: each names its action bar title, its products and
 * how it handles back; they replace one another in the container they were launched into.
 */
abstract class ProdRegBaseFragment : Fragment() {

    abstract fun getActionbarTitleResId(): Int

    abstract fun getActionbarTitle(): String

    abstract fun getBackButtonState(): Boolean

    abstract fun getRegisteredProducts(): List<RegisteredProduct>

    /**
     * True when the back event was handled here.
     */
    abstract fun handleBackEvent(): Boolean

    /**
     * Shows the given screen in place of this one, on the back stack.
     */
    protected fun showFragment(fragment: Fragment) {
        val tag = fragment.javaClass.simpleName
        parentFragmentManager.beginTransaction()
            .replace(id, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    protected fun showOKDialog(@StringRes title: Int, @StringRes message: Int, tag: String) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Takes this screen off the back stack; false when there is nothing to take off.
     */
    protected fun clearFragmentStack(): Boolean {
        val fragmentManager = parentFragmentManager
        if (fragmentManager.backStackEntryCount == 0) {
            return false
        }
        fragmentManager.popBackStack()
        return true
    }

    /**
     * Tells the app's listener that registration was left with back, or continued.
     */
    protected fun handleCallBack(isBack: Boolean) {
        val listener = PRUiHelper.getInstance().prodRegUiListener ?: return
        val userWithProducts = UserWithProducts(getRegisteredProducts())
        if (isBack) {
            listener.onProdRegBack(getRegisteredProducts(), userWithProducts)
        } else {
            listener.onProdRegContinue(getRegisteredProducts(), userWithProducts)
        }
    }

    protected fun hideKeyboard() {
        val view = view ?: return
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private var loadingDialog: AlertDialog? = null

    /**
     * Shows the message with a spinner until dismissProdRegLoadingDialog; it cannot be cancelled.
     */
    protected fun showProdRegLoadingDialog(message: String, tag: String) {
        val context = context ?: return
        dismissProdRegLoadingDialog()
        loadingDialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setView(ProgressBar(context))
            .setCancelable(false)
            .show()
    }

    protected fun dismissProdRegLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * A dialog whose positive and negative buttons go to the listener; an alternate button other
     * than -1 is shown too and opens the app's settings page.
     */
    protected fun showActionDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveButton: Int,
        @StringRes negativeButton: Int,
        alternateButton: Int,
        tag: String,
        listener: ActionDialogButtonClickListener
    ) {
        val context = context ?: return
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ -> listener.onPositiveButtonClick() }
            .setNegativeButton(negativeButton) { _, _ -> listener.onNegativeButtonClick() }
        if (alternateButton != -1) {
            builder.setNeutralButton(alternateButton) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", context.packageName, null))
                )
            }
        }
        builder.show()
    }

    protected fun unRegisterProdRegListener() {
        PRUiHelper.getInstance().prodRegUiListener = null
    }
}
