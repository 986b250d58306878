/*
 * Binds Contentful asset images and optional text into views, and hides a view when its content is
 * absent.
 */
package app.insurance

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.elvivik.support.limitLength
import app.elvivik.support.loadUrlImage
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.contentful.vault.Asset
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

object ContentfulBinder {
fun bindMedia(context: Context, media: Asset?, view: ImageView) {
    view.setVisible()
    if (media != null) {
        // A non-null asset with an empty country URL leaves the view visible but loads nothing and
        // only logs. A null asset hides the view.
        if (media.urlByCountry.isNotEmpty()) {
            view.loadUrlImage(
                context,
                media.urlByCountry,
                R.drawable.product_placeholder, true
            )
        } else {
            TuscanyLog.i("BaseContentFulBinder", "loadMedia: $context")
        }

    } else {
        view.setGone()
    }
}

fun bindText(value: String?, textView: TextView) {
    if (value != null && value != "") {
        textView.setVisible()
        // Non-empty text is shown after passing through limitLength(63). Null or empty text hides
        // the view.
        textView.text = value.limitLength(63)
    } else {
        textView.setGone()
    }
}
}
