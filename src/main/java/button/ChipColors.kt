package button

import androidx.compose.ui.graphics.Color

/**
 * Container and border colors of an active and an inactive chip, and the disabled content color.
 */
data class ChipColors(
    val colorChipActiveContainer: Color,
    val colorChipInActiveContainer: Color,
    val colorChipActiveBorder: Color,
    val colorChipInActiveBorder: Color,
    val disabledContentColor: Color
)
