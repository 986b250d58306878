/*
 * Text-field colours: a full colour set for each of six interaction states, from default to
 * read-only, plus separate text-selection colours.
 */
package textfield

internal data class DlsTextFieldColorTokens(
    val default: DlsTextFieldInteractionStateColorTokens,
    val hover: DlsTextFieldInteractionStateColorTokens,
    val active: DlsTextFieldInteractionStateColorTokens,
    val focused: DlsTextFieldInteractionStateColorTokens,
    val validated: DlsTextFieldInteractionStateColorTokens,
    val readOnly: DlsTextFieldInteractionStateColorTokens,
    val selection: DlsTextFieldSelectionColorTokens
)
