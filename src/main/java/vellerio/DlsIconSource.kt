package vellerio

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import app.dls.icon.IconSource

/**
 * The design system icon drawn from an icon source at a size in dp; like the token-sized
 * DlsIcon it is decorative and mirrored in right-to-left layouts.
 */
@Composable
fun DlsIcon(
    source: IconSource,
    size: Dp,
    tint: Color,
    modifier: Modifier = Modifier
) {
    when (source) {
        is IconSource.Resource -> Icon(
            imageVector = ImageVector.vectorResource(id = source.resId),
            contentDescription = null,
            modifier = modifier.size(size).mirror(),
            tint = tint,
        )
    }
}
