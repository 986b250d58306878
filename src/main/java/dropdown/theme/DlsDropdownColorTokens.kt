package dropdown.theme

/**
 * Holds one color set for each dropdown state: default, focused and error.
 */
data class DlsDropdownColorTokens(
    /** Default color */
    val default: DlsDropdownColorVariantsTokens,
    /** Focused color */
    val focused: DlsDropdownColorVariantsTokens,
    /** Error color */
    val error: DlsDropdownColorVariantsTokens
)
