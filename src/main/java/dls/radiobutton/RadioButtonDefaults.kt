/*
 * Builds a radio button token set whose colors are all Color.Unspecified, whose sizes are all
 * Dp.Unspecified and whose text style is TextStyle.Default, and makes it the default of a
 * composition local. Readers of LocalTokens.current get this set unless an enclosing
 * CompositionLocalProvider supplies another.
 */
package dls.radiobutton

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

private val tokens = run {
    val color = DlsRadioButtonColorTokens(
        unselected = createCheckStateColors(),
        selected = createCheckStateColors(),
        outline = Color.Unspecified,
        label = DlsRadioButtonLabelColorTokens(Color.Unspecified)
    )

    val size = DlsRadioButtonSizeTokens(
        height = Dp.Unspecified,
        width = Dp.Unspecified,
        cornerRadius = Dp.Unspecified,
        dot = Dp.Unspecified,
        border = Dp.Unspecified,
        gap = Dp.Unspecified,
        DlsRadioButtonOutlineSizeTokens(Dp.Unspecified, Dp.Unspecified)
    )

    val typography =
        DlsRadioButtonTypographyTokens(TextStyle.Default)

    DlsRadioButtonTokens(color, size, typography)
}

/**
 * Each call returns a new instance, so unselected and selected get separate but equal values.
 */
private fun createCheckStateColors() = DlsRadioButtonCheckStateColorTokens(
    default = createInteractionStateColors(),
    hover = createInteractionStateColors(),
    active = createInteractionStateColors()
)

private fun createInteractionStateColors() = DlsRadioButtonInteractionStateColorTokens(
    background = Color.Unspecified,
    border = Color.Unspecified,
    dot = Color.Unspecified
)

/**
 * compositionLocalOf tracks reads, so providing a different value recomposes only the places that
 * read current.
 */
private val _LocalTokens = compositionLocalOf { tokens }

val LocalTokens: ProvidableCompositionLocal<DlsRadioButtonTokens>
    get() = _LocalTokens
