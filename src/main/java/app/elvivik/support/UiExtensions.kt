/*
 * Extensions that load drawable resources or URLs into image views through Glide with different
 * cache settings, plus one that shows an icon-font glyph on a Label. Every Glide request uses the
 * application context instead of the passed one, so it follows the application lifecycle rather
 * than an activity's.
 */
package app.elvivik.support

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.philips.cdp.ohc.tuscany.views.Label

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun Label.setIconText(unicode: String) {
    // The typeface is created from the asset on each call, and unicode is expected to be a glyph
    // in that font.
    typeface = Typeface.createFromAsset(context.assets, "fonts/OHC_aurora_icons.ttf")
    text = unicode
}

/**
 * DATA stores the unmodified source on disk, whereas the AUTOMATIC variants let Glide choose what
 * to store.
 */
fun ImageView.loadResourceImage(context: Context, resource: Int) {
    Glide.with(context.applicationContext)
        .load(resource)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
        .into(this)
}

fun ImageView.loadResourceImageCached(context: Context, resource: Int) {
    Glide.with(context.applicationContext)
        .load(resource)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
        .into(this)
}

fun ImageView.loadUrlImage(context: Context, url: String, placeholder: Int, cacheOriginal: Boolean) {
    Glide.with(context.applicationContext)
        .load(url)
        .apply(
            RequestOptions()
                .placeholder(placeholder)
                .diskCacheStrategy(
                    if (cacheOriginal) {
                        // When cacheOriginal is set, the downloaded data is kept on disk.
                        // Otherwise nothing goes to the disk cache, though the memory cache still
                        // applies.
                        DiskCacheStrategy.DATA
                    } else {
                        DiskCacheStrategy.NONE
                    }
                )
        )
        .into(this)
}

/**
 * skipMemoryCache keeps the result out of the memory cache, so only the disk cache can spare a
 * reload.
 */
fun ImageView.loadResourceImageNoMemoryCache(context: Context, resource: Int) {
    Glide.with(context.applicationContext)
        .load(resource)
        .apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
        )
        .into(this)
}

fun ImageView.loadResourceImageWithPlaceholder(context: Context, placeholder: Int, resource: Int) {
    Glide.with(context.applicationContext)
        .load(resource)
        .apply(
            RequestOptions()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
        )
        .into(this)
}

/**
 * The same as [ImageView.loadUrlImage], for callers that pass the view as an argument.
 */
@JvmName("loadUrlImageInto")
fun loadUrlImage(view: ImageView, context: Context, url: String, placeholder: Int, cacheOriginal: Boolean) =
    view.loadUrlImage(context, url, placeholder, cacheOriginal)
