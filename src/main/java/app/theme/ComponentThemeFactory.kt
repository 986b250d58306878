package app.theme

import androidx.compose.ui.unit.dp
import app.theme.tokens.DlsColorTokens
import dls.tokens.ContainerSet
import dls.tokens.DlsDividerColorTokens
import dls.tokens.DlsDividerHorizontalSizeTokens
import dls.tokens.DlsDividerTokens
import np.SizeTokens

fun createCRD5021(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens
): DlsDividerTokens {

    val colorSurfaceOutlineVariant = colorTokens.defaultColor.container.second().fourth()
    // The divider's height is read from the border scale.
    val sizeContainerHeadlineTokensHeight = sizeTokens.border().second()
    // This height is fixed at 1.0.dp, not read from sizeTokens, so it ignores size-token changes.
    val sizeContainerInner1 = 1.0.dp
    val sizeContainerShape = sizeTokens.radius().fourth()

    val theme = DlsDividerTokens(
        DlsDividerColorTokens(
            colorContainer = colorSurfaceOutlineVariant,
        ),
        ContainerSet(
            DlsDividerHorizontalSizeTokens(
                height = sizeContainerHeadlineTokensHeight,
                headline1 = sizeContainerInner1,
                shape = sizeContainerShape
            )
        )
    )
    return theme
}
