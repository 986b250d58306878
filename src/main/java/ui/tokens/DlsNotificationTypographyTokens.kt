/*
 * Wraps the single text style used for notification text.
 */
package ui.tokens

import androidx.compose.ui.text.TextStyle

data class DlsNotificationTypographyTokens(
    val textStyle: TextStyle,
)
