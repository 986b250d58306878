/*
 * Groups the four text styles that the list uses for its text slots.
 */
package app.components.list

import androidx.compose.ui.text.TextStyle

internal data class DlsListTypographyTokens(
    val header: TextStyle,
    val headline: TextStyle,
    val overline: TextStyle,
    val supportingText: TextStyle,
)
