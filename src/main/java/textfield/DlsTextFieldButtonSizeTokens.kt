package textfield

import w2.i_2

/**
 * Pairs the button size with the button's icon tokens.
 */
internal data class DlsTextFieldButtonSizeTokens(
    val size: i_2,
    val icon: DlsTextFieldIconTokens
)
