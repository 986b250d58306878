/*
 * Feeds a pager one page per product asset. Each page is inflated fresh in instantiateItem, added
 * to the container and returned as the page's key. isViewFromObject matches that key by identity,
 * and destroyItem removes it again. Only still images with a URL are loaded from the network
 * through the shared image loader. Videos and assets without a URL show the no_icon drawable, and
 * videos also show the play mark.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.listeners.VideoPlayItemClickListener;
import com.philips.cdp.digitalcare.util.NetworkImageLoader;
import com.philips.cdp.prxclient.datamodels.assets.Asset;

import java.util.ArrayList;

/**
 * One page per product asset: its image, with the play mark on mp4 videos. Tapping a page hands
 * its asset to the listener.
 */
public class ImageAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<Asset> mAssets;
    private final VideoPlayItemClickListener mListener;

    public ImageAdapter(Context context, ArrayList<Asset> assets, VideoPlayItemClickListener listener) {
        this.mContext = context;
        this.mAssets = assets;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mAssets.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Asset asset = mAssets.get(position);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.consumercare_image_pager_adapter, container, false);
        final NetworkImageView image = view.findViewById(R.id.network_image);
        final View videoPlay = view.findViewById(R.id.videoPlay_image);
        final View progressBar = view.findViewById(R.id.cc_item_progressBar);
        // The extension is compared ignoring case, so "MP4" counts as a video, while a null
        // extension counts as a still image.
        final boolean isVideo = asset.getExtension() != null && asset.getExtension().equalsIgnoreCase("mp4");
        videoPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // The progress bar is hidden on every page, including while an image is still loading.
        progressBar.setVisibility(View.GONE);
        if (asset.getAsset() != null && !isVideo) {
            final ImageLoader imageLoader = NetworkImageLoader.getInstance(mContext).getImageLoader();
            image.setDefaultImageResId(R.drawable.no_icon);
            image.setErrorImageResId(R.drawable.no_icon);
            image.setImageUrl(asset.getAsset(), imageLoader);
        } else {
            image.setImageResource(R.drawable.no_icon);
        }
        // The lambda captures the asset at this position when the page is made, so the listener
        // gets that asset even if the list changes later.
        view.setOnClickListener(v -> mListener.onItemClick(asset));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
