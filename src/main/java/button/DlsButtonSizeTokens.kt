/*
 * Pairs the regular and dense button size sets with a ChipShape kept as icon.
 */
package button

data class DlsButtonSizeTokens(
    val regular: DlsButtonVariantSizeTokens,
    val dense: DlsButtonVariantSizeTokens,
    val icon: ChipShape
)
