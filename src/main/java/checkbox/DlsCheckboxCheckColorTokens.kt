package checkbox

/**
 * Design tokens for the colors of a [DlsCheckbox]'s box in each interaction state.
 */
data class DlsCheckboxCheckColorTokens(
    val default: DlsCheckboxCheckStateColorTokens,
    val hover: DlsCheckboxCheckStateColorTokens,
    val active: DlsCheckboxCheckStateColorTokens,
)
