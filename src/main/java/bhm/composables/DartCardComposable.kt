/*
 * Draws a status card for brush head reordering in Jetpack Compose, built from values the caller
 * puts in a DartCardInfo. ShowDartCard lays out a header, a status row and a clickable info area.
 * BhAmazonOrderInfoStatus fills that info area with images, HTML text and a trailing icon.
 * HtmlText turns an InputState into a string for ComposableHtmlTextView. No state is held here:
 * every tap is passed up as a callback, and the refresh flag is read on each recomposition.
 */
package bhm.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import app.theme.DlsTheme

import elvivik.ui.DartCardInfo
import elvivik.ui.IconConfig

import com.philips.cdp.ohc.tuscany.amazondart.ui.ComposableHtmlTextView
import com.philips.cdp.ohc.tuscany.bhm.InputState
import com.philips.cdp.ohc.tuscany.bhm.data.DartStatus
import com.philips.ohc.sonicpro.R

import app.handlesettings.compose.CommonDlsIcon
import app.handlesettings.compose.ShadowedCardView

@Composable
fun ShowDartCard(
    dartCardInfo: DartCardInfo,
    isSmartReOrderCountRefreshRunning: Boolean,
    onDartArrowClick: (DartStatus) -> Unit,
    onHyperLinkClick: () -> Unit
) {
    // The title resource is resolved here, in composable scope, so the Text below can use the
    // plain string.
    val title = stringResource(id = dartCardInfo.title)
    // The header sits outside the shadowed card, as a sibling emitted just before it.
    CommonHeaderText(titleText = stringResource(id = R.string.DART_BRUSH_HEAD_SUBSCRIPTION), testTag = "bhmDartSmartReOrderStatusTitleText")
    ShadowedCardView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen.reg_dimen_16dp)),
    ) {
        // While the caller reports a refresh in progress, this row shows a spinner instead of the
        // colored dot and status text.
        SmartReOrderStatus(dartCardInfo, isSmartReOrderCountRefreshRunning)
        HorizontalDivider(
            color = colorResource(id = R.color.light_gray_divider),
            thickness = DlsTheme.sizes.semantic.base
        )
        // Tapping the title reports the card's dartStatus. The inner row's own clickable calls the
        // same callback with the same status, so the title and the info row act alike.
        Column(
            modifier = Modifier.clickable { onDartArrowClick(dartCardInfo.dartStatus) }
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(
                        vertical = dimensionResource(id = R.dimen.reg_dimen_16dp),

                    )
                    .fillMaxWidth()
                    .semantics { contentDescription = "bhmDartSmartReOrderStatusTitleText" },
                style = DlsTheme.typography.titleSmallEmphasized,
            )
            // The card-click lambda wraps onDartArrowClick with the current dartStatus, so the
            // inner composable never needs the status type.
            BhAmazonOrderInfoStatus(
                dartCardInfo,
                onDartCardClick = { onDartArrowClick(dartCardInfo.dartStatus) },
                onLinkClick = { onHyperLinkClick() })
        }
    }
}

@Composable
private fun SmartReOrderStatus(dartCardInfo: DartCardInfo, isSmartReOrderCountRefreshRunning: Boolean) {
    // Color and text resources are resolved up front because they are used inside the Canvas draw
    // lambda and the Text below.
    val color = colorResource(id = dartCardInfo.statusColor)
    val statusText = stringResource(id = dartCardInfo.status)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(id = R.dimen.reg_dimen_16dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this label all the width the status part leaves, which pushes the dot
        // and status to the end. The unlimited maxLines lets it wrap, while the status text stays
        // on one line.
        Text(
            text = stringResource(id = R.string.DART_SMART_BH_REORDER),
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(Alignment.Top),
            style = DlsTheme.typography.headlineMedium,
            maxLines = Int.MAX_VALUE,

            )
        if (isSmartReOrderCountRefreshRunning) {
            CircularProgressIndicator(
                strokeWidth = dimensionResource(id = R.dimen.rag_dimen_2dp),
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.reg_dimen_24dp)),
                color = colorResource(id = R.color.brush_head_progress_bar_blue_dark)
            )

        } else {
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.reg_dimen_8dp)))

            // drawCircle without a radius fills the smaller side of the canvas, centered. For the
            // 18dp box that is a 9dp-radius dot in statusColor.
            Canvas(modifier = Modifier
                .size(dimensionResource(id = R.dimen.reg_dimen_18dp))
                .semantics { contentDescription = "bhmDartSmartReOrderStatusColorCode" }) {
                drawCircle(color = color)
            }

            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.reg_dimen_8dp)))

            Text(
                text = statusText,
                style = DlsTheme.typography.headlineMedium,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .semantics { contentDescription = "bhmDartSmartReOrderStatusText" }
                    .wrapContentWidth()
                    .align(Alignment.CenterVertically),
                maxLines = 1
            )
        }
    }
}

@Composable
fun BhAmazonOrderInfoStatus(
    dartCardInfo: DartCardInfo,
    onDartCardClick: () -> Unit,
    onLinkClick: () -> Unit
) {
    // The whole row is one tap target. It has three parts: an image column, a text column that
    // takes the remaining width, and a trailing icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onDartCardClick() },
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .wrapContentWidth()
                .padding(dimensionResource(id = R.dimen.rag_dimen_4dp))
        ) {
            // The logo is fixed at 46dp by 14dp. ContentScale.Fit keeps its aspect ratio inside
            // that box.
            Image(
                painter = painterResource(id = R.drawable.amazon_logo),
                contentDescription = "Amazon Logo",
                modifier = Modifier.size(dimensionResource(id = R.dimen.about_screen_46dp), dimensionResource(id = R.dimen.reg_dimen_14dp)),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_8dp)))
            Image(
                painter = painterResource(id = R.drawable.dart_dsk_image),
                contentDescription = "Package Icon",
                modifier = Modifier.size(dimensionResource(R.dimen.reg_dimen_48dp)),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            )
        }

        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.reg_dimen_14dp)))

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.Start
        ) {
            // By position, the second argument becomes HtmlText's onEndClick and the third its
            // onStartClick. So onLinkClick reaches ComposableHtmlTextView as the third argument,
            // and the card tap is passed as the trailing lambda.
            HtmlText(dartCardInfo.dartInfoText,
                { onDartCardClick() },
                { onLinkClick() })

            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_24dp)))

            // subText uses -1 to mean no text. Any other value is read as a string resource, and
            // the line is shown below the main text.
            if (dartCardInfo.subText != -1) {
                // Both callbacks here are the card tap, so any click inside the sub text acts like
                // a tap on the card.
                HtmlText(
                    InputState.Text(stringResource(id = dartCardInfo.subText)),
                    { onDartCardClick() },
                    { onDartCardClick() })
            }
        }

        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.reg_dimen_14dp)))

        // The icon's click goes to the card callback, not to the link callback.
        CommonDlsIcon(
            iconConfig = IconConfig(
                iconResId = dartCardInfo.linkImage,
                testTag = "BhmDartCardHyperLinkDlsIcon",
                iconSize = dimensionResource(id = R.dimen.reg_dimen_24dp)
            ),
            onClick = { onDartCardClick() }
        )
    }
}

/**
 * Resolves [infoText] to a string and renders it as HTML text.
 */
@Composable
fun HtmlText(
    infoText: InputState,
    onEndClick: (() -> Unit)? = null,
    onStartClick: (() -> Unit)? = null
) {
    // Every InputState case yields a string. A Resource case is looked up in composable scope, and
    // Empty gives an empty string, so the view always receives text.
    val text = when (infoText) {
        is InputState.Text -> infoText.text
        is InputState.Resource -> stringResource(infoText.resId)
        InputState.Empty -> ""
    }
    val color = colorResource(R.color.grey_text)
    // The nullable callbacks are wrapped in non-null lambdas, so when a callback is omitted the
    // click does nothing. onStartClick is passed as the third argument and onEndClick as the
    // trailing lambda.
    ComposableHtmlTextView(text, color, { onStartClick?.invoke() }) { onEndClick?.invoke() }
}
