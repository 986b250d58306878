/*
 * Builds a fallback button token tree in which every color is Color.Unspecified and every
 * dimension is Dp.Unspecified. Only the icon shape from SizeTokenValues.Shapes.icon and an empty
 * TextStyle carry real values. The tree is exposed through tokensState.
 */
package button

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import ui.tokens.SizeTokenValues

/**
 * Both contexts and all five variants get separate but equal placeholder objects, and the regular
 * and dense size slots are identical too.
 */
private val defaultTokens = DlsButtonTokens(
    DlsButtonColorTokens(
        DlsButtonContextColorTokens(
            createVariantColorTokens(),
            createVariantColorTokens(),
            createVariantColorTokens(),
            createVariantColorTokens(),
            createVariantColorTokens()
        ),
        DlsButtonContextColorTokens(
            createVariantColorTokens(),
            createVariantColorTokens(),
            createVariantColorTokens(),
            createVariantColorTokens(),
            createVariantColorTokens()
        )
    ),
    DlsButtonSizeTokens(createVariantSizeTokens(),createVariantSizeTokens(),ChipShape(SizeTokenValues.Shapes.icon)),
    ChipTypography(TextStyle())
)


/**
 * The block reads no other State, so nothing invalidates it and every reader always gets
 * defaultTokens.
 */
val tokensState: State<DlsButtonTokens> = derivedStateOf { defaultTokens }

/**
 * componentOpacity is not passed, so it keeps its default of 1.0f.
 */
private fun createStateVariantColorTokens() = DlsButtonStateVariantColorTokens(
    background = Color.Unspecified,
    content = Color.Unspecified,
    border = Color.Unspecified
)

private fun createVariantColorTokens() = DlsButtonVariantColorTokens(
    default = createStateVariantColorTokens(),
    hover = createStateVariantColorTokens(),
    active = createStateVariantColorTokens(),
)

private fun createVariantSizeTokens() = DlsButtonVariantSizeTokens(
    height = Dp.Unspecified,
    padding = DlsButtonPaddingSizeTokens(
        horizontal = Dp.Unspecified,
        vertical = Dp.Unspecified
    ),
    textIconMargin = Dp.Unspecified,
    cornerRadius = Dp.Unspecified,
    borderWidth = Dp.Unspecified,
    outlineGap = Dp.Unspecified
)
