package textfield

import w2.i_2

/**
 * The button group nests its own size and icon tokens.
 */
internal data class DlsTextFieldSizeTokens(
    val height: i_2,
    val padding: DlsTextFieldPaddingSizeTokens,
    val horizontalGap: i_2,
    val cornerRadius: i_2,
    val border: i_2,
    val button: DlsTextFieldButtonSizeTokens
)
