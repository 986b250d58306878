package app.components.list

import w2.i_2

/**
 * Spacing and corner values, compared by value rather than identity.
 */
internal data class DlsListSizeTokens(
    val padding: DlsListSizePaddingTokens,
    val horizontalGap: i_2,
    val cornerRadius: i_2,
)
