/*
 * Provides top navigation tokens through a dynamic composition local, with a fallback of
 * Unspecified colors and sizes and TextStyle.Default for all three text styles.
 */
package design.topnavigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * compositionLocalOf tracks reads, so only readers recompose when a provider changes the value.
 * The lambda runs lazily, after defaultTokens below has been initialized.
 */
private val localTokens: ProvidableCompositionLocal<TopNavigationTokens> = compositionLocalOf { defaultTokens }

val tokens: ProvidableCompositionLocal<TopNavigationTokens>
    get() = localTokens

/**
 * Unspecified values act as sentinels until a provider supplies real tokens.
 */
private val defaultTokens = TopNavigationTokens(
    color = TopNavigationColorTokens(
        background = Color.Unspecified,
        border = Color.Unspecified,
        title = Color.Unspecified,
        subtitle = Color.Unspecified,
        icon = Color.Unspecified
    ),
    size = TopNavigationSizeTokens(
        padding = Dp.Unspecified,
        gap = Dp.Unspecified,
        cornerRadius = Dp.Unspecified
    ),
    typography = TopNavigationTypographyTokens(
        smallTitle = TextStyle.Default, largeTitle = TextStyle.Default, subtitle = TextStyle.Default
    )
)
