package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Background colours of pages, cards and interactive containers.
 */
data class DlsBackgroundColors(
    val interactive: DlsBackgroundStateColors,
    val neutral: DlsBackgroundStateColors,
    val canvas: Color,
    val brand: DlsBackgroundToneColors,
    val disabled: DlsBackgroundToneColors,
    val inverse: DlsBackgroundStateColors,
    val inverseStatic: DlsBackgroundToneColors,
    val card: Color,
)
