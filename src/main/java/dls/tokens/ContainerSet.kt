package dls.tokens

/**
 * The divider's size tokens. DlsDivider reads sizeHorizontal for its thickness and corner radius.
 */
data class ContainerSet(
    val sizeHorizontal: DlsDividerHorizontalSizeTokens
)
