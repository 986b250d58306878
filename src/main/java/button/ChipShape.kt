package button

import androidx.compose.ui.graphics.Shape

/**
 * The shape of a button that shows only an icon.
 */
data class ChipShape(
    val shape: Shape,
)
