/*
 * Combines the color, size and typography groups into one list token set.
 */
package app.components.list

internal data class DlsListTokens(
    val color: DlsListColorTokens,
    val size: DlsListSizeTokens,
    val typography: DlsListTypographyTokens,
)
