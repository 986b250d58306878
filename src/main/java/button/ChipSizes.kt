package button

import androidx.compose.ui.unit.Dp

/**
 * Sizes of a chip.
 */
data class ChipSizes(val horizontalPadding: Dp)
