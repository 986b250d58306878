/*
 * Supplies the card token set that localCardTokens yields when no value has been provided further
 * up the composition. Every colour is Color.Unspecified, every dimension is Dp.Unspecified, every
 * padding is an empty PaddingValues and every text style is TextStyle.Default. A card read without
 * a provider therefore gets no themed values. The list, vertical and horizontal variants are
 * filled in separately. Only the list variant carries image and budge sizes.
 */
package dls.card.tokens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Card tokens supplied when none are provided.
 */
private val defaultTokens = DlsCardTokens(
    color = DlsCardColorTokens(
        supportingText = Color.Unspecified,
        headline = Color.Unspecified,
        background = Color.Unspecified,
        border = Color.Unspecified,
        chevron = Color.Unspecified
    ),
    size = DlsCardSizeTokens(
        listCard = DlsListCardSizeTokens(
            padding = PaddingValues(),
            imageSize = Dp.Unspecified,
            contentSpacing = Dp.Unspecified,
            textSpacing = Dp.Unspecified,
            budgeSize = Dp.Unspecified
        ),
        verticalCard = DlsCardVariantSizeTokens(
            padding = PaddingValues(),
            textSpacing = Dp.Unspecified,
            contentSpacing = Dp.Unspecified
        ),
        horizontalCard = DlsCardVariantSizeTokens(
            padding = PaddingValues(),
            textSpacing = Dp.Unspecified,
            contentSpacing = Dp.Unspecified
        ),
        cornerRadius = Dp.Unspecified,
        borderWidth = Dp.Unspecified,
    ),
    typography = DlsCardTypographyTokens(
        listCard = DlsCardVariantTypographyTokens(
            headline = TextStyle.Default,
            body = TextStyle.Default,
            overline = TextStyle.Default,
            supportingText = TextStyle.Default,
        ),
        verticalCard = DlsCardVariantTypographyTokens(
            headline = TextStyle.Default,
            body = TextStyle.Default,
            overline = TextStyle.Default,
            supportingText = TextStyle.Default,
        ),
        horizontalCard = DlsCardVariantTypographyTokens(
            headline = TextStyle.Default,
            body = TextStyle.Default,
            overline = TextStyle.Default,
            supportingText = TextStyle.Default,
        ),
    )
)

/**
 * Because this is a staticCompositionLocalOf, providing a new value recomposes the whole subtree
 * under the provider rather than only the places that read it. When nothing is provided, the
 * lambda returns the single shared defaultTokens instance.
 */
internal val localCardTokens: ProvidableCompositionLocal<DlsCardTokens> =
    staticCompositionLocalOf { defaultTokens }
