/*
 * Creates a network image view when the pager asks for a page and loads the asset's URL through
 * the image loader from ImageLoaderManager. The view is removed again when the pager drops the
 * page.
 */
package app.mec.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.android.volley.toolbox.NetworkImageView
import com.philips.cdp.prxclient.datamodels.assets.Asset
import com.philips.platform.mec.common.VideoPlayItemClickListener
import image.ImageLoaderManager

/**
 * One page for each product image or video; tapping a page hands its asset to the listener.
 */
class AssetPagerAdapter(
    private val assets: List<Asset>,
    private val itemClickListener: VideoPlayItemClickListener,
) : PagerAdapter() {

    override fun getCount(): Int = assets.size

    /**
     * instantiateItem returns the view itself as the page's key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val asset = assets[position]
        val imageView = NetworkImageView(container.context)
        imageView.setImageUrl(asset.asset, ImageLoaderManager.getInstance(container.context).imageLoader)
        imageView.setOnClickListener { itemClickListener.onItemClick(asset) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key handed back here is the image view created for this page, so the cast to View
        // holds.
        container.removeView(obj as View)
    }
}
