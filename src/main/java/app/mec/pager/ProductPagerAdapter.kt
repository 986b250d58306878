/*
 * Supplies the four tabs of a product screen, building a fresh fragment for each position along
 * with a matching localized title. Every fragment receives the product and its ctn in its
 * arguments. The info page gets the product once more under its own key, and the features page
 * gets the click listener. setItemClickListener must be called before the features page is
 * created.
 */
package app.mec.pager

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.philips.platform.ecs.microService.model.product.ECSProduct
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.screens.detail.MECProductInfoFragment
import com.philips.platform.mec.screens.detail.MECProductReviewsFragment
import com.philips.platform.mec.screens.features.MECProductFeaturesFragment
import com.philips.platform.mec.screens.specification.SpecificationFragment
import analytics.tracking.AddressFormState
import resources.StringResources

/**
 * Pager adapter serving the product info, features, specification and reviews tabs.
 */
class ProductPagerAdapter(fm: FragmentManager, private val product: ECSProduct,private val context:Context)
    : FragmentPagerAdapter(fm) {
    /**
     * Left unset until setItemClickListener runs, so building page 1 earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: ItemClickListener
    private val fragmentManager = fm
    fun setItemClickListener(itemClickListener: ItemClickListener) {  this.mItemClickListener = itemClickListener}

    /**
     * Fixed at four, matching positions 0 to 3 in getItem and getPageTitle.
     */
    override fun getCount() = 4

    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        args.putString(AddressFormState.ctnKey(), product.ctn)
        args.putParcelable(AddressFormState.productKey(), product)
        var fragment: Fragment
        when (position) {

            0 -> {
                fragment = MECProductInfoFragment()
                args.putParcelable(AddressFormState.infoProductKey(), product)
            }

            1 -> {
                fragment = MECProductFeaturesFragment()
                (fragment as MECProductFeaturesFragment).setItemClickListener(mItemClickListener)
            }

            2 -> {
                fragment = SpecificationFragment();
            }

            3 -> {
                fragment = MECProductReviewsFragment();
            }

            else -> {
                // Positions outside 0 to 3 fall back to the info page, built as for position 0.
                fragment = MECProductInfoFragment()
                args.putParcelable(AddressFormState.infoProductKey(), product)
            }
        }
        fragment.setArguments(args)
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {

        // Titles follow the getItem order, so position 2 gives mec_specs over
        // SpecificationFragment. Any other position gets the info title.
        return when (position) {
            0 -> context.getString(StringResources.mec_info)
            1 -> context.getString(StringResources.mec_features)
            2 -> context.getString(StringResources.mec_specs)
            3 ->context.getString(StringResources.mec_reviews)
            else -> context.getString(StringResources.mec_info)
        }
    }

}
