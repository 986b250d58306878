package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The colours of one kind of inline message.
 */
data class DlsSignalStatusColors(
    val title: Color,
    val message: Color,
    val icon: Color,
    val link: Color,
    val dismissIcon: Color,
    val background: Color,
)
