package textfield

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import h2.r2_2
import tokens.SizeTokenValues
import w2.i_2

/**
 * This Composition local is used for providing design tokens specific
 * for the TextField component. First initialize with the
 * default values from [defaultTokens].
 */
internal val LocalTextFieldTokens: ProvidableCompositionLocal<DlsTextFieldTokens> =
    compositionLocalOf { defaultTokens }

/**
 * The TextField Token definitions.
 *
 * Compose the tokens' value with underlying primitive values.
 */
private val defaultTokens: DlsTextFieldTokens = run {
    // All six states come from identical calls, so they are currently equal but are separate
    // instances.
    val colorTokens = DlsTextFieldColorTokens(
        default = createInteractionState(),
        hover = createInteractionState(),
        active = createInteractionState(),
        focused = createInteractionState(),
        validated = createInteractionState(),
        readOnly = createInteractionState(),
        selection = DlsTextFieldSelectionColorTokens(
            handle = Color.f(),
            background = Color.f(),
        ),
    )

    val sizeTokens = DlsTextFieldSizeTokens(
        height = i_2.b(),
        padding = DlsTextFieldPaddingSizeTokens(i_2.b(), i_2.b()),
        horizontalGap = i_2.b(),
        cornerRadius = i_2.b(),
        border = i_2.b(),
        button = DlsTextFieldButtonSizeTokens(
            i_2.b(),
            DlsTextFieldIconTokens(SizeTokenValues.DefaultIcon)
        )
    )

    val typography = DlsTextFieldTypographyTokens(
        inputValue = r2_2.a(),
        label = r2_2.a(),
        helperText = r2_2.a()
    )

    // Positional arguments must follow the declared order of color, size, then typography.
    DlsTextFieldTokens(
        colorTokens, sizeTokens, typography
    )
}

/**
 * Builds a new instance on each call, one for every interaction state.
 */
private fun createInteractionState(): DlsTextFieldInteractionStateColorTokens {
    return DlsTextFieldInteractionStateColorTokens(
        background = Color.f(),
        border = Color.f(),
        hintIcon = Color.f(),
        inputIconLabel = Color.f(),
        helperText = Color.f()
    )
}
