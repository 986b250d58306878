/*
 * Badge typography tokens, consisting of a single TextStyle value.
 */
package app.dls.badge

import androidx.compose.ui.text.TextStyle

data class DlsBadgeTypographyTokens(
    val textStyle: TextStyle,
)
