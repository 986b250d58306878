/*
 * Groups the interaction-state colors for one check state: default, hover and active.
 */
package dls.radiobutton

data class DlsRadioButtonCheckStateColorTokens(
    val default: DlsRadioButtonInteractionStateColorTokens,
    val hover: DlsRadioButtonInteractionStateColorTokens,
    val active: DlsRadioButtonInteractionStateColorTokens
)
