/*
 * Holds one static composition local each for color, size and typography tokens, each seeded with
 * a fallback, and exposes them through getter functions that DlsTheme reads. The fallback colors
 * fill every slot with Color.Unspecified, apart from the source color and one float. Sizes and
 * typography are each built from 1.0. Because the fallbacks are top-level vals, they are created
 * once and then shared by every lookup that finds no provider.
 */
package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.philips.filament.themes.color.DlsThemeColor
import androidx.compose.ui.graphics.Color
import app.theme.tokens.DlsBackgroundColors
import app.theme.tokens.DlsBackgroundStateColors
import app.theme.tokens.DlsBackgroundToneColors
import app.theme.tokens.DlsBrandColors
import app.theme.tokens.DlsColorScheme
import app.theme.tokens.DlsColorTokens
import app.theme.tokens.DlsContentAccentColors
import app.theme.tokens.DlsContentColors
import app.theme.tokens.DlsFunctionalSurfaceColors
import app.theme.tokens.DlsGradientColors
import app.theme.tokens.DlsGradients
import app.theme.tokens.DlsIndicatorColorSet
import app.theme.tokens.DlsIndicatorColors
import app.theme.tokens.DlsInteractionColors
import app.theme.tokens.DlsOutlineColors
import app.theme.tokens.DlsOverlayColors
import app.theme.tokens.DlsPaletteColors
import app.theme.tokens.DlsShadowColors
import app.theme.tokens.DlsShadowTint
import app.theme.tokens.DlsSignalColors
import app.theme.tokens.DlsSignalStatusColors
import app.theme.tokens.DlsSurfaceColors
import ui.tokens.DimensionTokens
import ui.tokens.SizeTokens
import typography.TextStyles

// Fallback values used when no theme provides its own tokens.
private val defaultColors: DlsColorTokens =
    DlsColorTokens(
        source = DlsThemeColor.Blue,
        value = DlsColorScheme(
            Color.Unspecified,
            DlsBrandColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
            DlsBrandColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
            DlsSurfaceColors(
                DlsBackgroundColors(
                    DlsBackgroundStateColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsBackgroundStateColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    Color.Unspecified,
                    DlsBackgroundToneColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsBackgroundToneColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsBackgroundStateColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsBackgroundToneColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    Color.Unspecified
                ),
                DlsFunctionalSurfaceColors(
                    Color.Unspecified,
                    DlsInteractionColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified
                )
            ),
            DlsOverlayColors(Color.Unspecified, Color.Unspecified),
            DlsPaletteColors(
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified
            ),
            DlsContentColors(
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                Color.Unspecified,
                DlsContentAccentColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                Color.Unspecified
            ),
            DlsOutlineColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
            DlsShadowColors(Color.Unspecified, DlsShadowTint(Color.Unspecified)),
            0.32f,
            DlsSignalColors(
                DlsSignalStatusColors(
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified
                ),
                DlsSignalStatusColors(
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified
                ),
                DlsSignalStatusColors(
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified
                ),
                DlsIndicatorColorSet(
                    DlsIndicatorColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsIndicatorColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsIndicatorColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsIndicatorColors(Color.Unspecified, Color.Unspecified, Color.Unspecified),
                    DlsIndicatorColors(Color.Unspecified, Color.Unspecified, Color.Unspecified)
                )
            ),
            DlsGradients(
                DlsGradientColors(Color.Unspecified, Color.Unspecified),
                DlsGradientColors(Color.Unspecified, Color.Unspecified),
                Color.Unspecified
            )
        )
    )

/**
 * Any size read through DlsTheme.sizes or DlsTheme.dimension with no provider above it comes from
 * this object, whose dimension is built from DimensionTokens(1.0).
 */
private val defaultSizes = SizeTokens(
    dimension = DimensionTokens(1.0)
)

/**
 * Built once from 1.0 and shared by every typography read that finds no provider.
 */
private val defaultTypography = TextStyles(1.0)

/**
 * These three functions only return the shared fallback objects and build nothing new, so every
 * default lookup returns the same instance.
 */
private fun defaultColorTokens(): DlsColorTokens = defaultColors
private fun defaultSizeTokens(): SizeTokens = defaultSizes
private fun defaultTypographyTokens(): TextStyles = defaultTypography

/**
 * staticCompositionLocalOf does not track individual readers: providing a new value recomposes the
 * whole provided subtree, which suits tokens that change rarely. The lambda runs only to supply
 * the fallback when a read finds no provider.
 */
private val colorsState: ProvidableCompositionLocal<DlsColorTokens> = staticCompositionLocalOf { defaultColorTokens() }
private val sizesState: ProvidableCompositionLocal<SizeTokens> = staticCompositionLocalOf { defaultSizeTokens() }
private val typographyState: ProvidableCompositionLocal<TextStyles> = staticCompositionLocalOf { defaultTypographyTokens() }

/**
 * The locals are private, so these getters are the only way other code reaches them. Because they
 * return ProvidableCompositionLocal, callers can also supply new tokens to a subtree, not just
 * read the current ones.
 */
fun getColorsState(): ProvidableCompositionLocal<DlsColorTokens> = colorsState
fun getSizesState(): ProvidableCompositionLocal<SizeTokens> = sizesState
fun getTypographyState(): ProvidableCompositionLocal<TextStyles> = typographyState
