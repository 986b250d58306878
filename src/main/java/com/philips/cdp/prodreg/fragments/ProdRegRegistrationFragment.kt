/*
 * Builds its view in code: a vertical column of labels for each product, then the Register button
 * and a status label. A click disables the button and starts one registration call per product.
 * Each call's result sets that product's registrationState. The continue callback fires only once
 * all products are REGISTERED, and any failure re-enables the button and reports UNKNOWN. Back
 * pops this screen and reports the products through handleCallBack(true).
 */
package com.philips.cdp.prodreg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ppc.ProductRegistrationService
import com.philips.cdp.prodreg.constants.ProdRegError
import com.philips.cdp.prodreg.constants.RegistrationState
import com.philips.cdp.prodreg.launcher.PRUiHelper
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.platform.postpurchasecaresdk.model.request.PPCRegistrationConfiguration
import com.philips.platform.uid.view.widget.Button
import com.philips.platform.uid.view.widget.Label
import prodreg.R

/**
 * Registration screen of the products handed on under "mul_prod_reg": lists each one by its
 * title, or its CTN when it has none, with its serial number and purchase date; Register registers
 * them for the signed-in user through the product registration service.
 */
class ProdRegRegistrationFragment : ProdRegBaseFragment() {

    /**
     * These are the same objects taken from the arguments, so the state updates made in register
     * can be seen by whoever receives them through the listener callbacks.
     */
    private var registeredProducts: List<RegisteredProduct> = emptyList()
    private var registerButton: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument, or one of another type, gives an empty list, and the screen then
        // shows only the button and status label.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        registeredProducts = (arguments?.getSerializable("mul_prod_reg") as? List<RegisteredProduct>).orEmpty()
        val productList = LinearLayout(inflater.context)
        productList.orientation = LinearLayout.VERTICAL
        registeredProducts.forEach { product ->
            listOf(product.productTitle ?: product.ctn, product.serialNumber, product.purchaseDate).filterNotNull().forEach {
                productList.addView(Label(inflater.context).apply { text = it })
            }
        }
        val status = Label(inflater.context)
        val register = Button(inflater.context)
        register.text = getString(R.string.PRG_register)
        registerButton = register
        register.setOnClickListener {
            // The button is disabled before register runs, so a second click cannot start
            // duplicate calls. It is enabled again only on a failure or when no user is set.
            register.isEnabled = false
            register(status)
        }
        productList.addView(register)
        productList.addView(status)
        return productList
    }

    private fun register(status: Label) {
        val userData = PRUiHelper.getInstance().userDataInterface
        val listener = PRUiHelper.getInstance().prodRegUiListener
        // With no user set, nothing is sent. The listener gets USER_NOT_SIGNED_IN and the button
        // is enabled again for a retry.
        if (userData == null) {
            listener?.onProdRegFailed(ProdRegError.USER_NOT_SIGNED_IN)
            registerButton?.isEnabled = true
            return
        }
        val service = ProductRegistrationService(userData)
        // Every product is sent at once, without waiting for earlier calls. The status label shows
        // whichever result arrived last.
        registeredProducts.forEach { product ->
            product.registrationState = RegistrationState.REGISTERING
            val configuration = PPCRegistrationConfiguration(
                product.ctn, product.serialNumber, product.purchaseDate, product.catalog, product.sector, product.email
            )
            service.registerProduct(configuration, {
                product.registrationState = RegistrationState.REGISTERED
                // isAdded guards getString and the label update, because a result can arrive after
                // the screen has been removed.
                if (isAdded) status.text = getString(R.string.PRG_registered)
                // This check runs on every success, so with two products the first success does
                // nothing more and the second triggers handleCallBack(false). If any product
                // failed, this never fires.
                if (registeredProducts.all { it.registrationState == RegistrationState.REGISTERED }) handleCallBack(false)
            }, {
                product.registrationState = RegistrationState.FAILED
                if (isAdded) status.text = getString(R.string.PRG_register_failed)
                // A retry re-sends every product, including ones already REGISTERED, because
                // register loops over the whole list.
                registerButton?.isEnabled = true
                listener?.onProdRegFailed(ProdRegError.UNKNOWN)
            })
        }
    }

    override fun getActionbarTitleResId(): Int {
        return R.string.PRG_register_screen_title
    }

    override fun getActionbarTitle(): String {
        return getString(R.string.PRG_register_screen_title)
    }

    override fun getBackButtonState(): Boolean {
        return true
    }

    override fun getRegisteredProducts(): List<RegisteredProduct> {
        return registeredProducts
    }

    override fun handleBackEvent(): Boolean {
        // The screen is popped before the back callback, and the method returns whether anything
        // was actually popped.
        val clearFragmentStack = clearFragmentStack()
        handleCallBack(true)
        hideKeyboard()
        return clearFragmentStack
    }
}
