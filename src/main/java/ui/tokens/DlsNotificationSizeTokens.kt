/*
 * Holds a notification's corner radius, horizontal spacing, border width and padding for each
 * side.
 */
package ui.tokens

import androidx.compose.ui.unit.Dp

data class DlsNotificationSizeTokens(
    val radius: Dp,
    val hSpacing: Dp,
    val border: Dp,
    val paddingLeft: Dp,
    val paddingRight: Dp,
    val paddingTop: Dp,
    val paddingBottom: Dp,
)
