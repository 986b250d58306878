/*
 * Holds one color for each notification variant, from default through success.
 */
package ui.tokens

import androidx.compose.ui.graphics.Color

data class DlsNotificationColorVariantTokens(
    val default: Color,
    val notice: Color,
    val error: Color,
    val warning: Color,
    val caution: Color,
    val success: Color,
)
