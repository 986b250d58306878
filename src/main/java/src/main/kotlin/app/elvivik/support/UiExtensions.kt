package app.elvivik.support

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.philips.cdp.ohc.tuscany.views.Label

import p8.d_2

fun Label.setIconText(unicode: String) {
    // Reads the icon font from assets on every call. unicode should be a glyph defined in that
    // font.
    typeface = Typeface.createFromAsset(context.assets, "fonts/OHC_aurora_icons.ttf")
    text = unicode
}

/**
 * Using the application context ties every load here to the app's lifecycle, not to an Activity or
 * Fragment.
 */
fun ImageView.loadResourceImage(context: Context, resource: Int) {
    Glide.with(context.applicationContext)
        .i(d_2().e(z7.a_2.c))
        .r(resource)
        .D0(this)
}

fun ImageView.loadResourceImageCached(context: Context, resource: Int) {
    Glide.with(context.applicationContext)
        .i(d_2().e(z7.a_2.b))
        .r(resource)
        .D0(this)
}

fun ImageView.loadUrlImage(context: Context, url: String, placeholder: Int, cacheOriginal: Boolean) {
    Glide.with(context.applicationContext)
        .i(
            d_2()
                .Y(placeholder)
                .e(
                    if (cacheOriginal) {
                        z7.a_2.c
                    } else {
                        z7.a_2.d
                    }
                )
        )
        .s(url)
        .D0(this)
}

fun ImageView.loadResourceImageNoMemoryCache(context: Context, resource: Int) {
    Glide.with(context.applicationContext)
        .i(
            d_2()
                .e(z7.a_2.b)
                .k0(true)
        )
        .r(resource)
        .D0(this)
}

fun ImageView.loadResourceImageWithPlaceholder(context: Context, placeholder: Int, resource: Int) {
    Glide.with(context.applicationContext)
        .i(
            d_2()
                .Y(placeholder)
                .e(z7.a_2.b)
                .k0(true)
        )
        .r(resource)
        .D0(this)
}
