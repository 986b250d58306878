/*
 * Colors for one interaction state; componentOpacity defaults to 1.0f when omitted.
 */
package button

import androidx.compose.ui.graphics.Color

data class DlsButtonStateVariantColorTokens(
    val background: Color,
    val content: Color,
    val border: Color,
    val componentOpacity: Float = 1.0f
)
