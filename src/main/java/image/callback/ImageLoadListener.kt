package image.callback

import android.graphics.drawable.Drawable

/**
 * A listener that gives visibility into how an image gets loaded.
 * Implement these methods to provide a visual indicator that an image is loading and to display
 * the loaded image.
 */
interface ImageLoadListener {
    /**
     * Called when the image is available and ready to be used.
     *
     * @param result the loaded image
     */
    fun onResourceReady(result: Drawable?) {}

    /**
     * Called when a request has started.
     *
     * @param placeholder a drawable that can be used as a visual indicator that the image is still
     * being loaded
     */
    fun onLoadStarted(placeholder: Drawable?) {}

    /**
     * Called when a load has failed.
     *
     * @param error a drawable that can be used to indicate that the image failed to load
     */
    fun onLoadFailed(error: Drawable?) {}
}
