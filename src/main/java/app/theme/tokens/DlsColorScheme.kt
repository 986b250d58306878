package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The whole colour set of one theme: brand, surfaces, content, signal and effect colours.
 * disabled is the opacity applied to disabled content, not a colour.
 */
data class DlsColorScheme(
    val transparent: Color,
    val primary: DlsBrandColors,
    val secondary: DlsBrandColors,
    val surface: DlsSurfaceColors,
    val overlay: DlsOverlayColors,
    val palette: DlsPaletteColors,
    val content: DlsContentColors,
    val outline: DlsOutlineColors,
    val shadow: DlsShadowColors,
    val disabled: Float,
    val signal: DlsSignalColors,
    val gradients: DlsGradients,
)
