/*
 * Makes the modifier span the full width while sizing its height to the content.
 */
package app.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier

fun Modifier.wrapContentWithZeroMinHeight(): Modifier {
    return this.wrapContentHeight().fillMaxWidth()
}
