/*
 * Shows one product image in a dialog, with the product's name above it and a close label.
 * newInstance stores the image URL and product name in the arguments, and onCreateView reads them
 * back, so both survive the dialog being recreated. Tapping the close label dismisses the dialog.
 */
package com.philips.cdp.digitalcare.productdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.philips.cdp.digitalcare.R;
import com.philips.cdp.digitalcare.util.NetworkImageLoader;
import com.philips.cdp.digitalcare.util.TouchImageView;

/**
 * Shows one product image full size, with the product's name and a close label.
 */
public class ProductImageViewFragment extends DialogFragment {

    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_PRODUCT_NAME = "productName";

    /**
     * Create the dialog through this method; one made with the constructor alone has no arguments,
     * and so shows neither a name nor an image.
     */
    public static ProductImageViewFragment newInstance(String imageUrl, String productName) {
        ProductImageViewFragment fragment = new ProductImageViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        bundle.putString(KEY_PRODUCT_NAME, productName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.consumercare_dialog_fragment_product_image_view, container, false);
        Bundle arguments = getArguments();
        String imageUrl = arguments != null ? arguments.getString(KEY_IMAGE_URL) : null;
        String productName = arguments != null ? arguments.getString(KEY_PRODUCT_NAME) : null;
        ((TextView) view.findViewById(R.id.cc_productName_label)).setText(productName);
        // dismiss closes only this dialog and leaves the screen beneath it as it was.
        view.findViewById(R.id.label_close).setOnClickListener(v -> dismiss());
        final TouchImageView imageView = view.findViewById(R.id.network_image);
        // With no URL nothing is loaded and the image view keeps what the layout gives it;
        // otherwise no_icon is set as both the default and the error image before the load starts.
        if (imageUrl != null) {
            imageView.setDefaultImageResId(R.drawable.no_icon);
            imageView.setErrorImageResId(R.drawable.no_icon);
            imageView.setImageUrl(imageUrl, NetworkImageLoader.getInstance(getActivity()).getImageLoader());
        }
        return view;
    }
}
