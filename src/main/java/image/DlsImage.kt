package image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.painterResource
import style.ImageStyle

/**
 * A decorative picture of the design system, scaled as the style says. An unspecified tint keeps
 * the picture's own colours.
 */
@Composable
fun DlsImage(
    style: ImageStyle,
    @DrawableRes image: Int,
    tint: Color,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(image),
        contentDescription = null,
        modifier = modifier,
        contentScale = style.contentScale,
        colorFilter = if (tint.isSpecified) ColorFilter.tint(tint) else null,
    )
}
