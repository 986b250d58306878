/*
 * Draws a vector drawable as a Material 3 icon at a token size, with no content description, and
 * flips it horizontally in right-to-left layouts.
 */
package vellerio

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.LayoutDirection
import ui.tokens.SizeTokenValues

@Composable
fun DlsIcon(
    size: SizeTokenValues,
    @DrawableRes icon: Int,
    tint: Color,
    modifier: Modifier = Modifier
) {
    Icon(
        imageVector = ImageVector.vectorResource(id = icon),
        contentDescription = null,
        modifier = modifier.size(size.dp).mirror(),
        tint = tint,
    )
}

@Composable
fun Modifier.mirror(): Modifier {
    // Scaling x by -1 mirrors the drawing around its centre without changing its size;
    // left-to-right layouts get the modifier back unchanged.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    return if (isRtl) {
        this.scale(-1.0f, 1.0f)
    } else {
        this
    }
}
