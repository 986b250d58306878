package imageloading;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import image.ImageLoaderManager;

/**
 * Image setters the mec bindings call when they rebind.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /**
     * Loads the image at the URL into the view through the app's shared image loader; a null URL
     * leaves the view showing what it had.
     */
    public static void loadImageUrl(NetworkImageView imageView, String imageUrl) {
        if (imageUrl != null) {
            ImageLoader imageLoader = ImageLoaderManager.getInstance(imageView.getContext()).getImageLoader();
            imageView.setImageUrl(imageUrl, imageLoader);
        }
    }
}
