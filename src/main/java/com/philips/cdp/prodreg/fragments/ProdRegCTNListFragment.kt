/*
 * Shows a searchable list of registered products taken from the fragment arguments, and passes the
 * one the user picks to the registration screen. onCreateView reads the "mul_prod_reg" list and
 * groups it through CTNListService. It then installs either a flat or a grouped adapter, and the
 * search box filters whichever adapter is installed. Clicking an item stores it in
 * selectedRegisteredProduct and redraws the list. The continue button then sends that single
 * product on to ProdRegRegistrationFragment, or shows an error dialog when nothing has been
 * picked.
 */
package com.philips.cdp.prodreg.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.philips.cdp.prodreg.adapter.CTNListService
import com.philips.cdp.prodreg.adapter.ProdRegGroupAdapter
import com.philips.cdp.prodreg.adapter.ProdRegProductListAdapter
import com.philips.cdp.prodreg.constants.AmplitudeTagConstant
import com.philips.cdp.prodreg.launcher.PRUiHelper
import com.philips.cdp.prodreg.register.ProductsWithGroupName
import com.philips.cdp.prodreg.register.RegisteredProduct
import com.philips.cdp.prodreg.tagging.ProdRegTagging
import com.philips.cdp.prodreg.util.ItemClickListener
import com.philips.platform.gartavik.tagging.AppTaggingInterfaceV2
import databinding.ProdRegCtnListBinding
import prodreg.R

class ProdRegCTNListFragment : ProdRegBaseFragment(), ItemClickListener {
    private val TAG: String? = ProdRegCTNListFragment::class.java?.simpleName
    private lateinit var binding: ProdRegCtnListBinding
    /**
     * Stays empty when the "mul_prod_reg" argument is absent; getRegisteredProducts returns this
     * same list.
     */
    private var mProductList: List<RegisteredProduct> = mutableListOf()
    /**
     * Kept as a field so onItemClick can pass the grouped list to CTNListService after each
     * selection.
     */
    private var productsWithGroupNameList: MutableList<ProductsWithGroupName> = mutableListOf()
    /**
     * Null until onItemClick receives a RegisteredProduct; the continue button relies on this to
     * decide between navigating and showing the error dialog.
     */
    private var selectedRegisteredProduct: RegisteredProduct? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = ProdRegCtnListBinding.inflate(inflater, container, false)
        val args = arguments
        args?.let {
            if(args.getSerializable("mul_prod_reg") !=null) {
                // The cast is unchecked, so a serialized value of any other type throws
                // ClassCastException when elements are read.
                mProductList = args.getSerializable("mul_prod_reg") as MutableList<RegisteredProduct>
            }
        }

        // Must be built before setAdapter, which uses it to choose between the flat and the
        // grouped adapter.
        productsWithGroupNameList = CTNListService().getProductsWithGroupNameList(
            mProductList,
            context
        ).toMutableList()

        setAdapter(productsWithGroupNameList)
        binding.searchBox.searchTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val adapter: Any? = binding.recyclerView.adapter
                    val emptyResultLayout = binding.mecEmptyResult
                    // setAdapter installs only one of these two adapter types, so at most one of
                    // these checks runs its filter.
                    if (adapter is ProdRegGroupAdapter) {
                        adapter.getFilter(emptyResultLayout).filter(s)
                    }
                    if (adapter is ProdRegProductListAdapter) {
                        adapter.getFilter(emptyResultLayout).filter(s)
                    }
                    var noSearchTerm =
                        context?.getResources()?.getText(R.string.PRG_no_search_result).toString()
                    // The label is the resource text, then a space, then the query; typing
                    // "kettle" appends " kettle".
                    noSearchTerm += " $s"
                    binding.noSearchResultText.text = noSearchTerm
                }
            }
        })
        binding.continueButton.setOnClickListener {
            // The let block returns Unit, which is not null, so the dialog appears only when no
            // product has been selected.
            selectedRegisteredProduct?.let {
                goToProductRegistrationFragment(
                    it
                )
                amplitudeTagContinueButton()
            }
                ?: showOKDialog(R.string.PRG_Alert, R.string.PRG_select_device_error_message, "error_dialog")
        }

        ProdRegTagging.trackPage(":selectYourDevice")
        amplitudeTaggingSelectDevice()
        return binding.root
    }

    private fun goToProductRegistrationFragment(selectedRegisteredProduct: RegisteredProduct) {
        // This is a shared static value, so it affects any later tagging that reads
        // LAUNCH_TYPE_VALUE.
        AmplitudeTagConstant.LAUNCH_TYPE_VALUE = "Select Product"
        val selectedRegisteredProductList: ArrayList<RegisteredProduct> = arrayListOf(selectedRegisteredProduct)
        // This is the fragment's own arguments object, changed in place; if arguments is null,
        // nothing is stored and the next fragment gets null arguments.
        val bundle = arguments
        bundle?.apply { putSerializable("mul_prod_reg", selectedRegisteredProductList) }
        // Clears any "product_search" entry so that the next screen only sees the single selected
        // product.
        bundle?.apply { putParcelable("product_search", null) }
        val prodRegRegistrationFragment = ProdRegRegistrationFragment()
        prodRegRegistrationFragment.arguments = arguments

        showFragment(prodRegRegistrationFragment)
    }

    private fun setAdapter(productsWithGroupNameList: List<ProductsWithGroupName>) {
        val listService = CTNListService()
        // In the no-group case, only the first group's products are shown, so this path needs at
        // least one entry in the list.
        val listItemNoGroup = listService.isNoGroupList(productsWithGroupNameList, context)
        if (listItemNoGroup) {
            binding.recyclerView.adapter =
                ProdRegProductListAdapter(productsWithGroupNameList[0].products.toMutableList(), this)
        } else {
            val prodRegAdapter = ProdRegGroupAdapter(productsWithGroupNameList, this)
            binding.recyclerView.adapter = prodRegAdapter
        }
    }

    override fun getRegisteredProducts(): List<RegisteredProduct> {
        return mProductList
    }

    override fun onItemClick(item: Any) {
        if (item is RegisteredProduct) {
            // Items that are not RegisteredProduct are ignored and leave the current selection as
            // it is.
            selectedRegisteredProduct = item
            //update ui accordingly
            val listService = CTNListService()
            // Updates the selection state inside the grouped list; the whole list is then redrawn,
            // because the changed positions are not known here.
            listService.refreshRegisteredProductListAfterSelection(item, productsWithGroupNameList)
            val adapter = binding.recyclerView.adapter
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }

        }
    }

override fun handleBackEvent(): Boolean {

    val activity = activity
    val clearFragmentStack: Boolean
    // When there is no activity or it is finishing, this returns false without cleanup. Otherwise
    // it clears the fragment stack first, then fires the callback, hides the keyboard and
    // unregisters the listener.
    if (activity != null && !activity.isFinishing) {
        clearFragmentStack = clearFragmentStack()
        handleCallBack(true)
        hideKeyboard()
        unRegisterProdRegListener()
    } else return false
    return clearFragmentStack
}

override fun getActionbarTitleResId(): Int {
    return R.string.PRG_select_device_screen_title
}

    override fun getActionbarTitle(): String {
        return getString(R.string.PRG_select_device_screen_title)
    }

    override fun getBackButtonState(): Boolean {
        return true
    }

fun amplitudeTagContinueButton() {
    // Sends the selected product's CTN with the event, or an empty string when there is none.
    if (PRUiHelper.getInstance().getAppInfraInstance().getAnalyticsV2() != null) {
        PRUiHelper.getInstance().getAppInfraInstance().getAnalyticsV2()?.let {
            it?.trackEvent(
                "Product Model Selected", mapOf(
                    "Current Screen" to
                        "Select Device"
                    , "Product CTN" to
                        (selectedRegisteredProduct?.ctn?:"")
                )
            )
        }
    }
}

fun amplitudeTaggingSelectDevice() {
    // Logs the screen view once for each onCreateView call.
    if (PRUiHelper.getInstance().getAppInfraInstance().getAnalyticsV2() != null) {
        val s: AppTaggingInterfaceV2 = PRUiHelper.getInstance().getAppInfraInstance().analyticsV2
        s.let {
            s.trackEvent(
                "Screen",
                mapOf("Name" to "Select Device")
            )
        }
    }
}


}
