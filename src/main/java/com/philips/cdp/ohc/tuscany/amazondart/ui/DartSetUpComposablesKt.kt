/*
 * Declares three small Compose building blocks for the skill setup screens: a centred consent text
 * with one clickable span, a themed divider, and a text whose whole body is a single underlined
 * link. Each reads its colours, sizes and strings from resources at composition, so a caller
 * passes only a modifier and a click handler. The link text runs its own callback and does not
 * open a URL.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.DrawSpanAbleText as drawTypographyClickableText
import com.philips.ohc.sonicpro.R
import fonts.FontFamilies as FontFamilyProvider

/**
 * The default parameter values are read from resources and the current context when the composable
 * runs, so they follow the active theme. A caller can still override any of them.
 */
@Composable
fun DrawDartTeaserSpanAbleText(
    modifier: Modifier,
    fontSize: TextUnit = 14.sp,
    textColor: Color = colorResource(R.color.secondary_text_color),
    buttonFontFamily: FontFamily? = FontFamilyProvider.getFontFamily(LocalContext.current),
    onClick: () -> Unit
) {
    // Passes one span string in the array and one callback in the list at matching positions. The
    // span style carries a medium-light weight of 350.
    drawTypographyClickableText(
        stringResource(R.string.DART_TEASER_CONSENT_DESC),
        arrayOf(stringResource(R.string.OB_PRIVACY_NOTICE)),
        modifier.semantics { contentDescription = "privacySpanableText" },
        TextAlign.Center,
        SpanStyle(
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight(350),
            fontFamily = buttonFontFamily
        ),
        listOf({ onClick() })
    )
}

/**
 * Divider thickness and colour come only from resources; the modifier just adds the "Divider"
 * content description.
 */
@Composable
internal fun DrawHorizontalDivider(
    modifier: Modifier = Modifier
) {
    HorizontalDivider(
        modifier = modifier.semantics { contentDescription = "Divider" },
        thickness = dimensionResource(R.dimen.dart_teaser_1dp),
        color = colorResource(R.color.divider_color1)
    )
}

@Composable
internal fun HyperLinkText(
    hyperlinkText: String,
    textStyle: TextStyle,
    modifier: Modifier,
    linkColor: Int = R.color.textLinkColor,
    onClick: () -> Unit
) {
    // The colour id is resolved during composition, because the annotated-string builder below is
    // not a composable scope.
    val linkTextColor = colorResource(id = linkColor)
    val policyString = buildAnnotatedString {
        val hyperlinkTag = "hyperlink"
        val policyTextStyle = SpanStyle(
            color = linkTextColor,
            textDecoration = TextDecoration.Underline,
        )
        // The "url" is only a tag. Because an interaction listener is set, a click calls onClick
        // instead of handing the tag to a URI handler.
        val linkIndex = pushLink(
            LinkAnnotation.Url(
                url = hyperlinkTag,
                styles = TextLinkStyles(style = policyTextStyle),
                linkInteractionListener = {
                    onClick()
                }
            )
        )
        // The try/finally always pops the link, even if append throws, so the link ends exactly at
        // the end of hyperlinkText.
        try {
            append(hyperlinkText)
        } finally {
            pop(linkIndex)
        }
    }

    Text(
        modifier = modifier,
        text = policyString,
        style = textStyle
    )
}
