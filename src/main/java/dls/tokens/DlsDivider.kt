package dls.tokens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

/**
 * A Divider is a thin line that groups content in lists and layouts.default use is to be used as horizontal one.
 *
 * @param modifier: A Modifier is used to decorate or add behavior to Compose UI elements.
 */
@Composable
fun DlsDivider(
    modifier: Modifier = Modifier
) {
    // Tokens come from LocalDlsDividerTokens, so a provider higher in the tree replaces the
    // defaults.
    val dividerTokens = LocalDlsDividerTokens.current
    // The caller's modifier comes first, then fillMaxWidth and the rounded clip.
    HorizontalDivider(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(dividerTokens.size.sizeHorizontal.cornerRadius)),
        thickness = dividerTokens.size.sizeHorizontal.height,
        color = dividerTokens.color.background
    )
}
