/*
 * Text-selection colours: the selection background and the handle colour.
 */
package textfield

import androidx.compose.ui.graphics.Color

internal data class DlsTextFieldSelectionColorTokens(
    val background: Color,
    val handle: Color
)
