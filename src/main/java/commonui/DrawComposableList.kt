package commonui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Draws the items one below the other, in list order, with no separators.
 */
@Composable
fun DrawComposableList(
    items: List<@Composable () -> Unit>,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        items.forEach { it() }
    }
}
