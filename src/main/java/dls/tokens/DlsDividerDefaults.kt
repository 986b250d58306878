/*
 * Provides divider tokens through a static composition local; readers with no provider above them
 * get hairline thickness and radius with an unspecified color.
 */
package dls.tokens

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private val defaultTokens = DlsDividerTokens(
    color = DlsDividerColorTokens(Color.Unspecified),
    size = ContainerSet(
        sizeHorizontal = DlsDividerHorizontalSizeTokens(
            height = Dp.Hairline,
            width = 1f,
            cornerRadius = Dp.Hairline
        )
    )
)

val LocalDlsDividerTokens =
    staticCompositionLocalOf { defaultTokens }
