/*
 * Groups a divider's color tokens with its size tokens.
 */
package dls.tokens

data class DlsDividerTokens(
    val color: DlsDividerColorTokens,
    val size: ContainerSet
)
