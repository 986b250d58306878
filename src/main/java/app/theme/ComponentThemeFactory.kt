/*
 * Builds the divider token set. Its single background color is the theme's functional divider
 * color, and its one horizontal size entry uses the regular outline width as height and the large
 * corner radius.
 */
package app.theme

import androidx.compose.ui.unit.dp
import app.theme.tokens.DlsColorTokens
import dls.tokens.ContainerSet
import dls.tokens.DlsDividerColorTokens
import dls.tokens.DlsDividerHorizontalSizeTokens
import dls.tokens.DlsDividerTokens
import ui.tokens.SizeTokens

fun createCRD5021(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens
): DlsDividerTokens {

    val colorSurfaceOutlineVariant = colorTokens.value.surface.functional.divider
    val sizeContainerHeadlineTokensHeight = sizeTokens.outlineWidths.regular
    // A fixed 1 dp rather than a size token. Its .value passes the width on as a raw Float.
    val sizeContainerInner1 = 1.0.dp
    val sizeContainerShape = sizeTokens.cornerRadii.large

    val theme = DlsDividerTokens(
        DlsDividerColorTokens(
            background = colorSurfaceOutlineVariant,
        ),
        ContainerSet(
            DlsDividerHorizontalSizeTokens(
                height = sizeContainerHeadlineTokensHeight,
                width = sizeContainerInner1.value,
                cornerRadius = sizeContainerShape
            )
        )
    )
    return theme
}
