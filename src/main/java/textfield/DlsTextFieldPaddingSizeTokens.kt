package textfield

import w2.i_2

/**
 * Constructed positionally below, so the field order matters.
 */
internal data class DlsTextFieldPaddingSizeTokens(
    val horizontal: i_2,
    val vertical: i_2
)
