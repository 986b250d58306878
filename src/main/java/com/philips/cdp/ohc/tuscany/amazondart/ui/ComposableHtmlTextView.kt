/*
 * Shows an HTML string with clickable links by hosting a themed Android TextView inside Compose,
 * with an optional callback for taps on the rest of the view. The factory builds and styles the
 * view once, and the update step re-binds the HTML on each recomposition, wrapping links in
 * LinkClickableSpan. A link tap sets a view tag that the view's click listener reads and clears,
 * so one tap on a link does not also fire the view callback.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.philips.ohc.sonicpro.R
import richtext.setHtmlText

@Composable
fun ComposableHtmlTextView(
    html: String?,
    textColor: Color,
    onLinkClick: () -> Unit,
    callBack: (() -> Unit)? = null
) {
    // Compose runs factory only once, so changes to textColor or callBack after the first
    // composition do not reach the view, while html and onLinkClick are applied again on every
    // update.
    AndroidView(
        modifier = Modifier
            .padding(0.dp)
            .semantics {
                testTag = "dartOfferText"
            },
        factory = ({ context -> createTextView(callBack, textColor, context) }),
        update = { view -> bindHtml(html, onLinkClick, view) })

}

private fun createTextView(
    callBack: (() -> Unit)?,
    textColor: Color,
    it: Context
): TextView {
    return TextView(
        ContextThemeWrapper(it, R.style.DartPromotionStyle), null,
        R.style.DartPromotionStyle
    ).apply {
        linksClickable = true
        setTextColor(textColor.toArgb())
        setLinkTextColor(textColor.toArgb())
        // Without LinkMovementMethod, the link spans would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()

        // With no callBack, no click listener is set, and only link taps do anything.
        if (callBack != null) {
            setOnClickListener { view ->
                handleLinkClick(callBack, view)
            }
        }
    }
}

/**
 * Skips the view click callback when the click was already handled by a link span.
 */
private fun handleLinkClick(callBack: () -> Unit, it: View) {
    // A true tag means LinkClickableSpan just handled this tap, so the tag is reset to false and
    // the next plain tap reaches callBack.
    if (it.getTag(R.id.tag_link_clicked) as? Boolean == true) {
        it.setTag(R.id.tag_link_clicked, false)
    } else {
        callBack()
    }
}

private fun bindHtml(
    html: String?,
    callBack: () -> Unit,
    it: TextView
) {
    // A null html leaves whatever text was bound before in place.
    html?.let { htmlValue ->
        it.setHtmlText(htmlValue, LinkClickableSpan(callBack))
    }
}
