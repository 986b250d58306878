/*
 * RecyclerView adapter that shows a list of FeatureValue entries, each row holding a long
 * description, a glossary text and a network image loaded through the shared NetworkImageLoader's
 * Volley ImageLoader. The list given to the constructor is kept by reference and its size gives
 * the item count, so it must not be null.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.util.NetworkImageLoader;

import java.util.ArrayList;

public class ProductFeatureChildAdapter extends RecyclerView.Adapter<ProductFeatureChildAdapter.ViewHolder> {
    ArrayList<FeatureValue> listFeatureValue;
    Context context;
    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int i) {

        String featureLongDescription = listFeatureValue.get(i).getFeatureLongDescription();
        // Null or empty text is cleared explicitly, because recycled holders would otherwise keep
        // the previous row's text.
        if((featureLongDescription != null) && !featureLongDescription.isEmpty()){
            viewHolder.featureLongDescription.setText(featureLongDescription);
        } else {
            viewHolder.featureLongDescription.setText("");
        }

        String featureGlossary = listFeatureValue.get(i).getFeatureGlossary();
        if((featureGlossary != null) && !featureGlossary.isEmpty()){
            viewHolder.featureGlossary.setText(featureGlossary);
        } else {
            viewHolder.featureGlossary.setText("");
        }

        String imageUrl = listFeatureValue.get(i).getSingleFeatureImage();

        if((imageUrl != null) && !imageUrl.isEmpty()){
            bindImageToViewPager(viewHolder.networkImage, listFeatureValue.get(i).getSingleFeatureImage());
        }
        else {
            // Without a URL a fixed placeholder string is bound instead, so the view is still
            // rebound and any earlier row's pending request is cancelled.
            bindImageToViewPager(viewHolder.networkImage, "default image");
        }

    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.consumercare_features_item_child,viewGroup,false);
        return new ViewHolder(view);
    }

    public ProductFeatureChildAdapter(Context context, ArrayList<FeatureValue> listFeatureValue){
        this.listFeatureValue = listFeatureValue;
        this.context = context;

    }

    private void bindImageToViewPager( NetworkImageView image, String imageURL) {

        ImageLoader imageLoader = NetworkImageLoader.getInstance(context).getImageLoader();
        // The pending request is stored in the view's tag under R.id.network_image and cancelled
        // first, so a recycled view does not receive a late image meant for an earlier row.
        Object previous = image.getTag(R.id.network_image);
        if (previous instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) previous).cancelRequest();
        }
        // The new request's container is stored for the next bind; its listener shows no_icon both
        // while loading and on error.
        image.setTag(R.id.network_image, imageLoader.get(imageURL, ImageLoader.getImageListener(image, R.drawable.no_icon, R.drawable.no_icon)));
        // The URL is also given to NetworkImageView, which issues its own load through the same
        // ImageLoader.
        image.setImageUrl(imageURL, imageLoader);
    }

    @Override
    public int getItemCount() {
        return listFeatureValue.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView featureLongDescription;
        public NetworkImageView networkImage;
        public TextView featureGlossary;
        public  ViewHolder( View itemView) {
            super(itemView);

            featureLongDescription = (TextView)itemView.findViewById(R.id.featureLongDescription);
            networkImage = (NetworkImageView) itemView.findViewById(R.id.network_image);
            featureGlossary = (TextView)itemView.findViewById(R.id.feature_glossary);
        }
    }
}
