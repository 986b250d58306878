/*
 * Holds the Compose helpers behind the base fragment screens. DrawSpanAbleText formats a string
 * and turns each inserted argument into a clickable, underlined link. InitToolBar resolves an
 * optional title resource and hands it to ShowTitleBar, which embeds the XML toolbar layout
 * through AndroidView and wires up its back button and title.
 */
package com.philips.cdp.ohc.tuscany.jetpack_base_fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.viewinterop.AndroidView
import com.philips.ohc.sonicpro.R

@Composable
fun DrawSpanAbleText(
    baseString: String,
    uriString: Array<String>,
    modifier: Modifier,
    textAlign: TextAlign,
    spanStyle: SpanStyle,
    onClick: List<() -> Unit>,
) {
    // baseString is a format pattern filled with the uri strings; for example, "Read %1$s and
    // %2$s." with "terms" and "privacy" gives "Read terms and privacy.".
    val text = String.format(baseString, *uriString)
    // start and end index of every uri string inside the formatted text
    val uriRanges = ArrayList<Pair<Int, Int>>()
    // Carrying the previous end forward means a uri string that repeats matches its next
    // occurrence, not the first one.
    var searchFrom = 0
    for (uri in uriString) {
        // Each uri string is searched for after the end of the previous one and segments are built
        // in array order, so the uri strings must appear in the text in that order. In the example
        // above the ranges are (5, 10) and (15, 22).
        val textStartAt = text.indexOf(uri, searchFrom)
        val textEndAt = textStartAt + uri.length
        uriRanges.add(Pair(textStartAt, textEndAt))
        searchFrom = textEndAt
    }
    // currentIndex marks the end of the text already appended, so the gap before each link is
    // added as plain styled text.
    var currentIndex = 0
    val annotatedString = buildAnnotatedString {
        uriRanges.forEachIndexed { index, range ->
            if (currentIndex < range.first) {
                pushStyle(spanStyle)
                append(text.substring(currentIndex, range.first))
                pop()
            }
            // The tag is unique per index; onClick must hold a handler for every index of
            // uriString.
            val tag = "URI_STRING_$index"
            // each uri string is an underlined link that calls the click handler at the same index
            withLink(
                LinkAnnotation.Clickable(
                    tag,
                    TextLinkStyles(spanStyle.merge(SpanStyle(textDecoration = TextDecoration.Underline))),
                    LinkInteractionListener { onClick[index].invoke() },
                )
            ) {
                append(text.substring(range.first, range.second))
            }
            currentIndex = range.second
        }
        // This appends the text after the last link, such as the final "." from index 22 in the
        // example.
        if (currentIndex < text.length) {
            pushStyle(spanStyle)
            append(text.substring(currentIndex))
            pop()
        }
    }
    // Only alignment is set for the paragraph; colour and font come from spanStyle on each
    // segment.
    Text(
        text = annotatedString,
        modifier = modifier,
        style = TextStyle(textAlign = textAlign),
    )
}

@Composable
fun InitToolBar(
    isBackButtonEnabled: Boolean, onBackButtonPressed: () -> Unit, titleResId: Int?
) {
    // A null titleResId gives an empty title.
    val titleName = titleResId?.let {
        stringResource(it)
    } ?: ""

    ShowTitleBar(isBackButtonEnabled, onBackButtonPressed, titleName)
}

@SuppressLint("InflateParams")
@Composable
fun ShowTitleBar(
    isBackButtonEnabled: Boolean, onBackButtonPressed: () -> Unit, titleName: String
) {
    // factory inflates the layout once, while update runs on the first composition and again when
    // the parameters change, reapplying the listener and title.
    AndroidView(modifier = Modifier
        .fillMaxWidth()
        .height(
            dimensionResource(id = R.dimen.title_bar_height_54dp)
        ), factory = { context ->
        val toolBarView: View =
            LayoutInflater.from(context).inflate(R.layout.general_toolbar, null, false)
        return@AndroidView toolBarView
    }, update = { toolbarView ->
        val prevButton = toolbarView.findViewById<ImageView>(R.id.backButton)
        when (isBackButtonEnabled) {
            true -> {
                // The listener is set again on each update, so the latest callback is the one
                // invoked.
                prevButton.setOnClickListener {
                    onBackButtonPressed.invoke()
                }
            }

            else -> {
                // When the back button is disabled it is removed from the layout, not merely left
                // without a listener.
                prevButton.visibility = View.GONE
            }
        }
        val titleLabel = toolbarView.findViewById<TextView>(R.id.title)
        titleLabel.text = titleName
    })
}
