package dls.radiobutton

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import h2.r2_2
import w2.i_2

/**
 * Built once at file load; every composition without a provided value shares this instance.
 */
private val tokens = run {
    val color = DlsRadioButtonColorTokens(
        unselected = createCheckStateColors(),
        selected = createCheckStateColors(),
        outline = Color.f(),
        label = DlsRadioButtonLabelColorTokens(Color.f())
    )

    val size = DlsRadioButtonSizeTokens(
        height = i_2.b(),
        width = i_2.b(),
        cornerRadius = i_2.b(),
        dot = i_2.b(),
        border = i_2.b(),
        gap = i_2.b(),
        DlsRadioButtonOutlineSizeTokens(i_2.b(), i_2.b())
    )

    val typography =
        DlsRadioButtonTypographyTokens(r2_2.a())

    DlsRadioButtonTokens(color, size, typography)
}

/**
 * Selected and unselected each get their own instance, built the same way.
 */
private fun createCheckStateColors() = DlsRadioButtonCheckStateColorTokens(
    default = createInteractionStateColors(),
    hover = createInteractionStateColors(),
    active = createInteractionStateColors()
)

private fun createInteractionStateColors() = DlsRadioButtonInteractionStateColorTokens(
    background = Color.f(),
    border = Color.f(),
    dot = Color.f()
)

/**
 * The default applies wherever no value is provided; readers recompose when a provided value
 * changes.
 */
private val _LocalTokens = compositionLocalOf { tokens }

/**
 * Read-only property, so callers can provide values but cannot replace the local.
 */
val LocalTokens: ProvidableCompositionLocal<DlsRadioButtonTokens>
    get() = _LocalTokens
