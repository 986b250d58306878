/*
 * Supplies the composition local through which text-field components read their design tokens,
 * with a fallback set built once when the file is initialized. When no provider is present, the
 * local's default factory returns defaultTokens, in which every colour and size is Unspecified and
 * every text style is TextStyle.Default, so real values have to come from a provider. Because
 * compositionLocalOf is used, replacing the provided tokens recomposes only the composables that
 * read them.
 */
package textfield

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import ui.tokens.SizeTokenValues
import androidx.compose.ui.unit.Dp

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
    // Each state gets its own instance from createInteractionState, yet all six compare equal
    // under data-class equality because every field is Color.Unspecified.
    val colorTokens = DlsTextFieldColorTokens(
        default = createInteractionState(),
        hover = createInteractionState(),
        active = createInteractionState(),
        focused = createInteractionState(),
        validated = createInteractionState(),
        readOnly = createInteractionState(),
        selection = DlsTextFieldSelectionColorTokens(
            handle = Color.Unspecified,
            background = Color.Unspecified,
        ),
    )

    // The button icon takes SizeTokenValues.DefaultIcon, the only size slot here not filled with
    // Dp.Unspecified.
    val sizeTokens = DlsTextFieldSizeTokens(
        height = Dp.Unspecified,
        padding = DlsTextFieldPaddingSizeTokens(Dp.Unspecified, Dp.Unspecified),
        horizontalGap = Dp.Unspecified,
        cornerRadius = Dp.Unspecified,
        border = Dp.Unspecified,
        button = DlsTextFieldButtonSizeTokens(
            Dp.Unspecified,
            DlsTextFieldIconTokens(SizeTokenValues.DefaultIcon)
        )
    )

    val typography = DlsTextFieldTypographyTokens(
        inputValue = TextStyle.Default,
        label = TextStyle.Default,
        helperText = TextStyle.Default
    )

    // Positional arguments follow the constructor order: color, size, then typography.
    DlsTextFieldTokens(
        colorTokens, sizeTokens, typography
    )
}

/**
 * Builds a fresh colour set on each call, with all five colours Unspecified.
 */
private fun createInteractionState(): DlsTextFieldInteractionStateColorTokens {
    return DlsTextFieldInteractionStateColorTokens(
        background = Color.Unspecified,
        border = Color.Unspecified,
        hintIcon = Color.Unspecified,
        inputIconLabel = Color.Unspecified,
        helperText = Color.Unspecified
    )
}
