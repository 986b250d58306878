/*
 * Supplies drawables for images while HTML is rendered into a TextView, loading each image with
 * Glide. getDrawable returns an empty drawable at once and posts a load to the view. When Glide
 * delivers a placeholder, bitmap or error drawable, that drawable sizes itself and reassigns the
 * TextView's text so the text is laid out again. The view is held weakly, and density and
 * matchParentWidth are fixed at construction.
 */
package app.elvivik.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide

import java.lang.ref.WeakReference

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * Image getter to display image in TextView using Glide
 * Usage example:
 * textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, TextViewImageGetter(textView), null));
 */
@Suppress("unused")
class TextViewImageGetter(textView: TextView, matchParentWidth: Boolean = false, densityAware: Boolean = false, imagesHandler: ImagesHandler? = null) : Html.ImageGetter {
    private var density = 1.0f
    private val textViewRef: WeakReference<TextView>
    private val matchParentWidth: Boolean

    /**
     * Posting defers the Glide call until the view's message queue runs. If the view is already
     * gone, the empty drawable is returned and never filled.
     */
    override fun getDrawable(source: String): Drawable {
        val imageDrawableTarget = ImageDrawableTarget()
        val textView = textViewRef.get()
        if (null != textView) {
            textView.post { loadImage(textView, source, imageDrawableTarget) }
        }
        return imageDrawableTarget
    }

    private fun loadImage(textView: TextView, source: String, imageDrawableTarget: ImageDrawableTarget) {
            Glide.with(textView.context).asBitmap().load(source).into(imageDrawableTarget)
    }

    /**
     * Extends BitmapDrawable over a 1x1 bitmap so it can be returned before any image exists, and
     * acts as Glide's Target so Glide delivers straight into it. draw paints whichever drawable
     * was set last.
     */
    private inner class ImageDrawableTarget : BitmapDrawable(textViewRef.get()?.resources,
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), Target<Bitmap> {

        private var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            if (null != drawable) {
                drawable!!.draw(canvas)
            }
        }

        override fun onLoadStarted(placeHolderDrawable: Drawable?) {
            if (null != placeHolderDrawable) {
                updateDrawable(placeHolderDrawable)
            }
        }

        override fun onResourceReady(
            bitmap: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            updateDrawable(BitmapDrawable(textViewRef.get()!!.resources, bitmap))
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            if (null != errorDrawable) {
                updateDrawable(errorDrawable)
            }
        }

        override fun onLoadCleared(placeHolderDrawable: Drawable?) {
            if (null != placeHolderDrawable) {
                updateDrawable(placeHolderDrawable)
            }
        }

        /**
         * Int.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the bitmap is loaded at its
         * source size.
         */
        override fun getSize(cb: SizeReadyCallback) {
            cb.onSizeReady(
                Int.MIN_VALUE,
                Int.MIN_VALUE
            )
        }

        override fun removeCallback(cb: SizeReadyCallback) {}

        /**
         * No request is stored, and each instance serves a single getDrawable call.
         */
        override fun getRequest(): Request? {
            return null
        }

        override fun setRequest(request: Request?) {}

        override fun onStart() {}

        override fun onStop() {}

        override fun onDestroy() {}

        /**
         * Scales the intrinsic size by density, then fits it to the view's measured width when the
         * image is wider or matchParentWidth is set, keeping the aspect ratio. For example, an
         * 800x400 image in a 400-wide view gets 400x200. Both the inner and the outer drawable get
         * the same bounds because the TextView lays out using the outer one.
         */
        private fun updateDrawable(drawable: Drawable?) {
            this.drawable = drawable
            if (null != this.drawable) {
                val imageWidth = (this.drawable!!.intrinsicWidth * density).toInt()
                val imageHeight = (this.drawable!!.intrinsicHeight * density).toInt()
                val targetWidth = textViewRef.get()!!.measuredWidth
                if (imageWidth > targetWidth || matchParentWidth) {
                    val resizedHeight = imageHeight * targetWidth / imageWidth
                    this.drawable!!.setBounds(0, 0, targetWidth, resizedHeight)
                    setBounds(0, 0, targetWidth, resizedHeight)
                } else {
                    this.drawable!!.setBounds(0, 0, imageWidth, imageHeight)
                    setBounds(0, 0, imageWidth, imageHeight)
                }
                val textView = textViewRef.get()
                if (null != textView) {
                    // Reassigning the same text makes the TextView lay out again so that the new
                    // bounds take effect.
                    textView.text = textViewRef.get()?.text
                }
            }
        }
    }

    interface ImagesHandler

    /**
     * Density stays 1.0 unless densityAware is set, in which case image sizes are multiplied by
     * the display density.
     */
    init {
        textViewRef = WeakReference(textView)
        if (densityAware) {
            val textView = textViewRef.get()
            if (textView != null) {
                density = textView.resources.displayMetrics.density
            }
        }
        this.matchParentWidth = matchParentWidth
    }
}
