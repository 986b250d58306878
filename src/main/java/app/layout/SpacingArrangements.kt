package app.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.min

/**
 * Vertical arrangement with a fixed spacing between items that always places the last item at the end.
 */
object SpacingArrangements {
    class SpacedArrangement(private val space: Dp) : Arrangement.Vertical {

        override val spacing: Dp = space

        /**
         * Leaves outPositions untouched when there are no items. Example: totalSize 100, sizes 30,
         * 30, 30 and 10px spacing give positions 0, 40, 70. The gap before the pinned last item
         * shrinks to zero.
         */
        override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray){
            if (sizes.isEmpty()) return

            val spacePx = space.roundToPx()
            var occupied = 0

            sizes.forEachIndexed { index, size ->
                // don't apply the spacing before the first item
                val position = if (index == sizes.lastIndex) {
                    // make the last item always be located at the end
                    totalSize - size
                } else {
                    // place every other item where it should if there were enough space,
                    // but in case there is no enough space make sure it doesn't overlap the next
                    min(occupied, totalSize - size)
                }
                // Spacing is clamped to the room left, so occupied never exceeds totalSize.
                occupied = position + size +
                        // don't apply spacing after the last item
                        min(spacePx, totalSize - position - size)

                outPositions[index] = position
            }
        }

    }

    fun spacedBy(space: Dp): Arrangement.Vertical = SpacedArrangement(space)
}
