/*
 * Pairs the button color sets for the normal and inverted contexts.
 */
package button

data class DlsButtonColorTokens(
    val normal: DlsButtonContextColorTokens,
    val inverted: DlsButtonContextColorTokens
)
