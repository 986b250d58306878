package com.philips.cdp.prodreg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.platform.uid.view.widget.Label
import prodreg.R

/**
 * Registration screen of the products handed on under "mul_prod_reg": lists each one by its
 * title, or its CTN when it has none.
 */
class ProdRegRegistrationFragment : ProdRegBaseFragment() {

    private var registeredProducts: List<RegisteredProduct> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        registeredProducts = (arguments?.getSerializable("mul_prod_reg") as? List<RegisteredProduct>).orEmpty()
        val productList = LinearLayout(inflater.context)
        productList.orientation = LinearLayout.VERTICAL
        registeredProducts.forEach { product ->
            val label = Label(inflater.context)
            label.text = product.productTitle ?: product.ctn
            productList.addView(label)
        }
        return productList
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
        val clearFragmentStack = clearFragmentStack()
        handleCallBack(true)
        hideKeyboard()
        return clearFragmentStack
    }
}
