package checkbox

import ui.tokens.SizeTokenValues

/**
 * The size token of the mark drawn inside the checkbox.
 */
data class ProgressIndicatorSize(val size: SizeTokenValues)
