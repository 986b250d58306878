/*
 * Groups the dropdown's color, size and typography tokens into one value.
 */
package dropdown.theme

data class DlsDropdownTokens(
    val color: DlsDropdownColorTokens,
    val size: DlsDropdownSizeTokens,
    val typography: DlsDropdownTypographyTokens
)
