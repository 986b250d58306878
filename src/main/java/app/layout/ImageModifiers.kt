package app.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An illustration inside a card: as wide as the card's text, which is capped at 476dp.
 */
fun Modifier.imageModifier(): Modifier = this.widthIn(max = 476.dp).fillMaxWidth()

