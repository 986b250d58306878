package app.components.list

import w2.i_2

/**
 * A data class, so equal padding values compare equal.
 */
internal data class DlsListSizePaddingTokens(
    val vertical: i_2,
)
