/*
 * Shows a list of shop categories and opens the matching product screen when one is tapped. On
 * view creation, the toolbar is set up and the category titles from resources are filtered by the
 * injected product config into paired title and icon lists. Those lists feed a list adapter. A tap
 * maps the filtered position back to the original resource index before navigating. The binding is
 * only usable between bindView and unbindView.
 */
package com.philips.cdp.ohc.tuscany.coco.inapppurchase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import app.elvivik.support.OnboardingNavUtils
import app.elvivik.support.SharingOptionsLoader
import app.elvivik.support.TuscanyUtils
import app.databinding.ProductCategoryBinding
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.coco.dialogs.CoCoDialogs
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.inject
import share2.ShareFragment

class ShopForProductsFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Indexed in parallel with the inapp_catagory_title_list array, so entry i must be the icon
     * for title i.
     */
    private val mIconIds = intArrayOf(
        R.drawable.shop_connected, R.drawable.shop_brusheads,
        R.drawable.img_card_category_freshbreath,
        R.drawable.shop_power_toothbrushes,
        R.drawable.shop_powerflosser,
        R.drawable.img_card_category_teethwhitening,
        R.drawable.img_card_category_zalvoria4kids
    )

    private lateinit var mShopForProductsContent: ShopForProductsContent
    private var _productCatagoryListBinding: ProductCategoryBinding? = null
    /**
     * Throws if read before bindView or after unbindView, so only touch it while the view exists.
     */
    private val viewBinding get() = _productCatagoryListBinding!!
    private val homeNavigation: HomeNavigation by inject()
    private val productConfig: ProductConfig by inject()

    override fun getLayoutId(): Int {
        return R.layout.product_catagory_list
    }

    override fun getPageName(): String {
        return "shopdrilldown"
    }

    override fun bindView(rootView: View) {
        _productCatagoryListBinding = ProductCategoryBinding.bind(rootView)
    }

    override fun initUiOnViewCreated() {
        initToolbar()
        // Stored because onItemClick needs the filtered list to turn a tapped position back into a
        // category title.
        mShopForProductsContent = getCategoryAvailableList()
        val categoryList = viewBinding.categoryList
        categoryList.adapter =
            ShopForProductsAdapter(categoryList.context, mShopForProductsContent)
        categoryList.onItemClickListener = this
    }

    /**
     * Builds the filtered lists for the adapter.
     */
    private fun getCategoryAvailableList(): ShopForProductsContent {
        val catagoryTitle =
            requireContext().resources.getStringArray(R.array.inapp_catagory_title_list)
        val categoryList = ArrayList<String>()
        val iconList = ArrayList<Int>()
        // Keeps index i only when its category config is non-null and non-empty, adding title and
        // icon together so both lists stay aligned. For example, with seven titles and index 2
        // empty, the result has six entries, and position 2 now holds original index 3.
        catagoryTitle.indices.forEach { i ->
            val categoryConfig = productConfig.getCategoryProducts(i, productConfig.defaultProductDetails)

            if (categoryConfig != null && !categoryConfig.isEmpty()) {
                categoryList.add(catagoryTitle[i])
                iconList.add(mIconIds[i])
            }
        }
        return ShopForProductsContent(categoryList, iconList)
    }

    private fun initToolbar() {
        val toolbarBinding = viewBinding.toolbarBinding
        toolbarBinding.title.setText(R.string.PROD_SHOP)
        toolbarBinding.backButton.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }

        // Runs after the title and back button are set, because it only changes the share button
        // on the same toolbar.
        checkShareOptionAvailable()
    }

    private class ShopForProductsAdapter(
        private val mContext: Context?,
        private val mCategoryContent: ShopForProductsContent?
    ) :
        BaseAdapter() {

        /**
         * Shared across calls and overwritten on every getView, so it only ever holds the holder
         * of the row being bound last.
         */
        lateinit var mHolder: ProductViewHolder

        override fun getCount(): Int {
            return mCategoryContent!!.category.size
        }

        override fun getItem(position: Int): Any {
            return mCategoryContent!!.category[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertNewView: View?, parent: ViewGroup): View? {
            var view = convertNewView
            // A recycled row already carries its holder in its tag, so only new rows are inflated
            // and have their child views looked up.
            if (view == null) {
                val layoutInflater = LayoutInflater.from(mContext)
                view = layoutInflater.inflate(R.layout.product_item_list_view, parent, false)
                mHolder = ProductViewHolder(
                    view.findViewById(R.id.product_icon),
                    view.findViewById(R.id.catagory_title)
                )
                view!!.tag = mHolder
            } else {
                mHolder = view.tag as ProductViewHolder
            }
            val holder = mHolder
            // Icons and titles are read at the same position, which relies on
            // getCategoryAvailableList adding to both lists together.
            holder.imageBrush.setImageResource(mCategoryContent!!.icons[position])
            holder.titleBrush.setText(mCategoryContent.category[position])
            return view
        }
    }

    private class ShopForProductsContent(
        var category: List<String>,
        var icons: List<Int>
    ) {
    }

    data class ProductViewHolder(var imageBrush: ImageView, var titleBrush: Label) {}

    /**
     * Nothing happens without a network except the error dialog; the early return skips
     * navigation.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (!TuscanyUtils.isNetworkAvailable(requireContext())) {
            val coCoDialogs = CoCoDialogs(requireContext(), childFragmentManager)
            coCoDialogs.showNetworkErrorDialog()
            return
        }

        val catagoryTitle = requireContext().resources.getStringArray(
            R.array.inapp_catagory_title_list
        )
        val selectedCategory = mShopForProductsContent.category[position]
        // Recovers the original resource index by comparing titles without regard to case.
        // Navigation runs once for every title that matches, so duplicate titles would navigate
        // more than once.
        for (i in catagoryTitle.indices) {
            if (selectedCategory.equals(catagoryTitle[i], true)) {
                val fragment = OnboardingNavUtils.createPlfMecFragment(
                    i, null
                )
                homeNavigation.navigateTo(fragment)
            }
        }
    }

    private fun checkShareOptionAvailable() {
        with(viewBinding.toolbarBinding) {
            // Hidden by default; it only becomes visible when the loader's sharing check passes.
            shareButton.visibility = View.GONE
            val sharingOptionLoader = SharingOptionsLoader()
            if (sharingOptionLoader.isChinaSharingEnabled(requireContext())) {
                shareButton.visibility = View.VISIBLE
                shareButton.text = shareButton.resources.getString(R.string.SHARE_BUTTON_TITLE)
                // Loaded once while the toolbar is set up, and its token is captured by the click
                // listener below.
                val sharingOption = sharingOptionLoader.loadSharingOption(
                    requireContext(),
                    SHARE_ID_SHOP_FOR_PRODUCTS_SCREEN
                )
                shareButton.setOnClickListener {
                    homeNavigation.navigateTo(
                        ShareFragment.newInstance(
                            SHARE_ID_SHOP_FOR_PRODUCTS_SCREEN,
                            sharingOption.token
                        )
                    )
                }
            }
        }
    }

    override fun unbindView() {
        // Dropping the binding here lets the views be released once the fragment's view is gone.
        _productCatagoryListBinding = null
    }

    companion object {
        /**
         * The same id is used both to load the sharing option and to open ShareFragment, so the
         * two must stay in step.
         */
        const val SHARE_ID_SHOP_FOR_PRODUCTS_SCREEN = "shopProductsScreen"
    }
}
