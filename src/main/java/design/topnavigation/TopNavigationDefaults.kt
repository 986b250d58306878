package design.topnavigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import text.TextStyle
import unit.Dp

/**
 * Unlike the checkbox local, this one tracks reads. A new provided value recomposes only the
 * composables that read it.
 */
private val localTokens: ProvidableCompositionLocal<TopNavigationTokens> = compositionLocalOf { defaultTokens }

val tokens: ProvidableCompositionLocal<TopNavigationTokens>
    get() = localTokens

/**
 * Read lazily by the factory above, so declaring it later is fine.
 */
private val defaultTokens = TopNavigationTokens(
    color = TopNavigationColorTokens(
        background = Color.f(),
        border = Color.f(),
        title = Color.f(),
        subtitle = Color.f(),
        icon = Color.f()
    ),
    size = TopNavigationSizeTokens(
        padding = Dp.value(),
        gap = Dp.value(),
        cornerRadius = Dp.value()
    ),
    typography = TopNavigationTypographyTokens(
        smallTitle = TextStyle.default(), largeTitle = TextStyle.default(), subtitle = TextStyle.default()
    )
)
