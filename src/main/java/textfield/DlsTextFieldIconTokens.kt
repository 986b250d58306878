package textfield

import ui.tokens.SizeTokenValues

/**
 * The size of the icon inside a text field's button.
 */
internal data class DlsTextFieldIconTokens(
    val icon: SizeTokenValues.IconSpec,
)
