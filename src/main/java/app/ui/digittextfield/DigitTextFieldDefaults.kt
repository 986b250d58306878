package app.ui.digittextfield

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.h0_2

import h2.r2_2

import w2.i_2

/**
 * A [DlsDigitTextFieldTokens] instance maintained in a [d3_2] that can be used to construct a
 * DigitTextField element theme.
 *
 * @see DefaultDigitTextFieldTokens
 */
val cachedTokens: d3_2<DlsDigitTextFieldTokens> =
  n0_2.j { DefaultDigitTextFieldTokens }

/**
 * Every colour variant is built by the same call, h0_2.b.f(), and every size by i_2.c.b(). So
 * these defaults do not vary by state or dimension. The value is private, so other files reach it
 * only through cachedTokens.
 */
private val DefaultDigitTextFieldTokens: DlsDigitTextFieldTokens = DlsDigitTextFieldTokens(
  color = DlsDigitTextFieldColorTokens(
    background = DlsDigitTextFieldColorVariantsTokens(
      default = h0_2.b.f(),
      hover = h0_2.b.f(),
      active = h0_2.b.f(),
      focused = h0_2.b.f(),
      error = h0_2.b.f(),
    ),
    border = DlsDigitTextFieldColorVariantsTokens(
      default = h0_2.b.f(),
      hover = h0_2.b.f(),
      active = h0_2.b.f(),
      focused = h0_2.b.f(),
      error = h0_2.b.f(),
    ),
    label = DlsDigitTextFieldColorVariantsTokens(
      default = h0_2.b.f(),
      hover = h0_2.b.f(),
      active = h0_2.b.f(),
      focused = h0_2.b.f(),
      error = h0_2.b.f(),
    ),
  ),
  size = DlsDigitTextFieldSizeTokens(
    paddingLeft = i_2.c.b(),
    paddingRight = i_2.c.b(),
    radius = i_2.c.b(),
    border = i_2.c.b(),
    width = i_2.c.b(),
    height = i_2.c.b(),
    hSpacing = i_2.c.b(),
  ),
  typography = DlsDigitTextFieldTypographyTokens(
    inputValue = r2_2.d.a(),
  ),
)
