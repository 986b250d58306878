package app.theme.components

import androidx.compose.ui.unit.Dp

/**
 * Sizes of a button in its regular and small forms.
 */
data class ButtonSize(
    val cornerRadius: Dp,
    val height: Dp,
    val heightSmall: Dp,
    val iconSize: Dp,
    val spaceBetween: Dp,
    val spaceBetweenSmall: Dp,
    val strokeWidth: Dp,
    val lineHeight: Dp
)
