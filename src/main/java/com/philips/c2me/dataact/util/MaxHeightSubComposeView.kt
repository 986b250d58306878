/*
 * Lays children out in a single row, and every child is given the height of the tallest one. A
 * first subcomposition measures the content with no height constraint to find that height. A
 * second subcomposition measures it again with its height fixed to that value. The height is kept
 * in a local that the measure lambda captures, so later measure passes reuse it until
 * recomposition. Each child's x position is remembered from the first time it is placed.
 */
package com.philips.c2me.dataact.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout

@Composable
fun MaxHeightSubComposeView(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    var maxHeight = 0
    // x position at which each child was first placed
    val lastXPos = remember { HashMap<Int, Int>() }
    SubcomposeLayout(modifier = modifier) { constraints ->
        val maxConstraints = constraints.copy(minWidth = 0)
        // Slot of the second subcomposition: the number of children measured in the first pass
        var slotId = 0
        if (maxHeight == 0) {
            // For example, children 40, 64 and 52 px tall give a maxHeight of 64 and leave slotId
            // at 3, which becomes the slot of the second subcomposition.
            maxHeight = subcompose(slotId = 0, content = content).map { measurable ->
                slotId++
                measurable.measure(maxConstraints)
            }.maxOf { placeable ->
                placeable.height
            }
        }

        val placeables = subcompose(slotId = slotId, content = content)
            .map { measurable ->
                measurable.measure(
                    maxConstraints.copy(
                        minHeight = maxHeight,
                        maxHeight = maxHeight
                    )
                )
            }
        // A fixed, bounded width is used as given. Otherwise the child widths are summed, so 100 +
        // 80 + 60 gives 240, and the result is clamped into [minWidth, maxWidth].
        val width = if (constraints.hasBoundedWidth && constraints.hasFixedWidth) {
            constraints.maxWidth
        } else {
            placeables.sumBy {
                it.width
            } // sum of widths of all children
                .coerceIn(
                    minimumValue = constraints.minWidth,
                    maximumValue = constraints.maxWidth
                )
        }

        var xPosition = 0
        layout(
            width = width,
            height = maxHeight
        ) {
            placeables.forEachIndexed { index: Int, placeable: Placeable ->
                val lastX = lastXPos[index]
                if (lastX == null) {
                    lastXPos[index] = xPosition
                }
                // A child keeps the x it got on its first placement even if earlier children
                // change width later, while xPosition still advances by every child's current
                // width.
                val xPos = lastX ?: xPosition
                placeable.placeRelative(xPos, 0)
                xPosition += placeable.width
            }
        }
    }
}
