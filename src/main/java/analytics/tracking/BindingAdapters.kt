/*
 * Holds static data-binding adapters that let layout XML attributes drive views: loading network
 * images, filling RecyclerViews and a ViewPager with product data adapters, formatting
 * specification values and setting a rating. @JvmStatic on the companion functions makes them
 * static methods that the generated binding code can call. Most adapters act only on a non-null
 * value, so a null leaves the view's earlier image or adapter in place. Image requests go through
 * the shared Volley ImageLoader from ImageLoaderManager.
 */
package analytics.tracking

import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.mec.adapters.CsItemAdapter
import app.mec.adapters.SpecificationAdapter
import app.mec.features.FeatureAdapter
import app.mec.features.FeatureItem
import app.mec.features.KeyBenefitAreaAdapter
import app.mec.features.KeyBenefitAreaList
import app.mec.pager.AssetPagerAdapter
import mec.R
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.NetworkImageView
import com.philips.cdp.prxclient.datamodels.assets.Asset
import com.philips.cdp.prxclient.datamodels.specification.CsItemItem
import com.philips.cdp.prxclient.datamodels.specification.SpecificationModel
import com.philips.platform.mec.common.VideoPlayItemClickListener
import com.philips.platform.mec.utils.MECDataHolder
import com.philips.platform.uid.view.widget.Label
import image.ImageLoaderManager

class BindingAdapters {

    companion object {

        @BindingAdapter("layout_margin_hack")
        @JvmStatic
        fun applyLayoutHack(linearLayout: LinearLayout, forceLayoutPass: Int) {
            MECDataHolder.isShopPubCatalogEnabled()
        }

        @BindingAdapter("image_url")
        @JvmStatic
        fun loadImageUrl(view: View?, imageUrl: String?) {
            // A null url returns without touching the view, so whatever image it showed before
            // stays.
            if (imageUrl != null) {
                // The bound view must be a NetworkImageView; any other view type fails this cast
                // with a ClassCastException.
                val imageView = view as NetworkImageView

                val imageLoader = ImageLoaderManager.getInstance(imageView.context).imageLoader
                // Default image 0 shows nothing while loading; R.drawable.no_icon is shown
                // if the request fails.
                imageLoader.get(imageUrl, ImageLoader.getImageListener(imageView, 0, R.drawable.no_icon))
                // NetworkImageView then takes over loading this url with the same loader.
                imageView.setImageUrl(imageUrl, imageLoader)
            }
        }

        @BindingAdapter("image_url_or_hide")
        @JvmStatic
        fun loadImageOrHide(imageView: View, imageUrl: String?) {
            // The cast comes before the null check, so even a null url needs a NetworkImageView
            // here.
            val networkImageView = imageView as NetworkImageView
            if (imageUrl != null) {
                networkImageView.visibility = View.VISIBLE

                val imageLoader = ImageLoaderManager.getInstance(networkImageView.context).imageLoader
                imageLoader.get(imageUrl, ImageLoader.getImageListener(networkImageView, 0, R.drawable.no_icon))
                networkImageView.setImageUrl(imageUrl, imageLoader)
            } else {
                // GONE, unlike INVISIBLE, also frees the space the image would take in the layout.
                networkImageView.visibility = View.GONE
            }
        }

        @BindingAdapter("cs_items")
        @JvmStatic
        fun setCsItems(recyclerView: RecyclerView, csItemItems: MutableList<CsItemItem>?) {
            // With a null list the RecyclerView keeps any adapter it already had.
            if (csItemItems != null) {
                recyclerView.adapter = CsItemAdapter(csItemItems)
            }
        }

        @BindingAdapter("asset_pager")
        @JvmStatic
        fun setAssetPager(pager: ViewPager, assets: List<Asset>?, listener: VideoPlayItemClickListener) {
            if (assets != null) {
                // With no context the width falls back to 0, so the query asks for wid=0.
                val widthPixels = pager.context?.resources?.displayMetrics?.widthPixels ?: 0
                // getDimension returns pixels as a float, and toInt drops the fraction, so 300.7
                // becomes 300.
                val heightPixels = pager.context?.resources?.getDimension(R.dimen.iap_product_detail_image_height)?.toInt() ?: 0

                // image size query appended to every asset url
                val paramsHack = "?wid=$widthPixels&hei=$heightPixels&\$pnglarge\$&fit=fit,1"
                // With a 1080 px wide screen and a 300 px dimension the suffix is
                // ?wid=1080&hei=300&$pnglarge$&fit=fit,1, where \$ keeps the dollar signs literal.
                // The Asset objects are changed in place, so any suffix from an earlier call is
                // replaced rather than appended again.
                for (asset in assets) {
                    asset.asset = asset.asset?.substringBefore("?wid=") + paramsHack
                }
                // The pager adapter gets the same list, now holding the sized urls.
                pager.adapter = AssetPagerAdapter(assets, listener)
            }
        }

        @BindingAdapter("unit_value_text")
        @JvmStatic
        fun setUnitValueText(label: Label, csItemItem: CsItemItem) {
            // A single value is shown as name, space, unit. Several values become lines of "-
            // name", each ending with the system line separator, with the unit after the last one;
            // values 5 and 10 with unit W give "- 5", "- 10", then "W" on its own line.
            val csValues = csItemItem.csValue
            val unitOfMeasure = if (csItemItem.unitOfMeasure != null) csItemItem.unitOfMeasure?.unitOfMeasureSymbol!! else ""
            val listString = StringBuilder()
            // A null or empty value list leaves the label's text as it was.
            if (csValues != null && csValues.isNotEmpty()) {
                if (csValues.size == 1) {
                    label.text = csValues[0].csValueName + " " + unitOfMeasure
                } else {
                    for (csValue in csValues) {
                        listString.append("- ").append(csValue.csValueName).append(System.getProperty("line.separator"))
                    }
                    label.text = listString.toString() + unitOfMeasure
                }
            }
        }

        @BindingAdapter("feature_items")
        @JvmStatic
        fun setFeatureItems(recyclerView: RecyclerView, featureItems: List<FeatureItem>?, itemClickListener: VideoPlayItemClickListener) {
            if (featureItems != null) {
                recyclerView.adapter = FeatureAdapter(featureItems, itemClickListener)
            }
        }

        @BindingAdapter("key_benefit_areas")
        @JvmStatic
        fun setKeyBenefitAreas(recyclerView: RecyclerView,
                               mecKeyBenefitAreaList: KeyBenefitAreaList?,
                               itemClickListener: VideoPlayItemClickListener) {
            mecKeyBenefitAreaList?.let {
                recyclerView.adapter = KeyBenefitAreaAdapter(mecKeyBenefitAreaList, itemClickListener)
            }
        }

        @BindingAdapter("rating")
        @JvmStatic
        fun setRating(ratingBar: RatingBar, rating: String) {
            // toFloat throws NumberFormatException when the string is not a number, such as an
            // empty string.
            ratingBar.rating = rating.toFloat()
        }

        @BindingAdapter("specifications")
        @JvmStatic
        fun setSpecifications(recyclerView: RecyclerView, specificationModel: SpecificationModel?) {
            if (specificationModel != null) {
                // A null model leaves any earlier adapter on the RecyclerView.
                recyclerView.adapter = SpecificationAdapter(specificationModel)
            }
        }
    }
}
