package app.ui.digittextfield

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.unit.Dp

/**
 * A [DlsDigitTextFieldTokens] instance maintained in a [ProvidableCompositionLocal] that can be used to construct a
 * DigitTextField element theme.
 *
 * @see DefaultDigitTextFieldTokens
 */
val cachedTokens: ProvidableCompositionLocal<DlsDigitTextFieldTokens> =
  staticCompositionLocalOf { DefaultDigitTextFieldTokens }

/**
 * Every colour variant is built by the same call, Color.Unspecified, and every size by Dp.Unspecified. So
 * these defaults do not vary by state or dimension. The value is private, so other files reach it
 * only through cachedTokens.
 */
private val DefaultDigitTextFieldTokens: DlsDigitTextFieldTokens = DlsDigitTextFieldTokens(
  color = DlsDigitTextFieldColorTokens(
    background = DlsDigitTextFieldColorVariantsTokens(
      default = Color.Unspecified,
      hover = Color.Unspecified,
      active = Color.Unspecified,
      focused = Color.Unspecified,
      error = Color.Unspecified,
    ),
    border = DlsDigitTextFieldColorVariantsTokens(
      default = Color.Unspecified,
      hover = Color.Unspecified,
      active = Color.Unspecified,
      focused = Color.Unspecified,
      error = Color.Unspecified,
    ),
    label = DlsDigitTextFieldColorVariantsTokens(
      default = Color.Unspecified,
      hover = Color.Unspecified,
      active = Color.Unspecified,
      focused = Color.Unspecified,
      error = Color.Unspecified,
    ),
  ),
  size = DlsDigitTextFieldSizeTokens(
    paddingLeft = Dp.Unspecified,
    paddingRight = Dp.Unspecified,
    radius = Dp.Unspecified,
    border = Dp.Unspecified,
    width = Dp.Unspecified,
    height = Dp.Unspecified,
    hSpacing = Dp.Unspecified,
  ),
  typography = DlsDigitTextFieldTypographyTokens(
    inputValue = TextStyle.Default,
  ),
)
