/*
 * Holds the six list colors together as one immutable value that compares by its fields.
 */
package app.components.list

import androidx.compose.ui.graphics.Color

internal data class DlsListColorTokens(
    val background: Color,
    val border: Color,
    val header: Color,
    val headlineIcon: Color,
    val overline: Color,
    val supportingText: Color,
)
