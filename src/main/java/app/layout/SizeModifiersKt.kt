package app.layout

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier

fun Modifier.wrapContentWithZeroMinHeight(): Modifier {
    return SizeKt.h(SizeKt.y(this, null, false, 3, null), 0.0f, 1, null)
}
