/*
 * Supplies the composition local that avatar composables read their tokens from. When no provider
 * is in scope, it falls back to a token set built once when the file initializes. In that set
 * every color and dimension is Unspecified and both text styles are TextStyle.Default. The icon
 * size alone comes from SizeTokenValues.IconSize.Regular.
 */
package avatar

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import ui.tokens.SizeTokenValues

/**
 * The factory runs only when a read finds no provider. It reads defaultTokens on demand, so
 * declaring defaultTokens further down still works.
 */
public val LocalAvatarTokens: ProvidableCompositionLocal<AvatarTokens> =
    compositionLocalOf { defaultTokens }

// Tokens used when no avatar tokens are provided.
private val defaultTokens: AvatarTokens = run {
    val colorTokens = Color
    val typographyTokens = TextStyle
    AvatarTokens(
        color = AvatarColorTokens(
            image = AvatarImageColorTokens(
                background = colorTokens.Unspecified,
                border = colorTokens.Unspecified,
            ),
            icon = createVariantColorTokens(),
            initials = createVariantColorTokens(),
        ),
        size = AvatarSizeTokens(
            small = createSizeTokens(),
            large = createSizeTokens(),
        ),
        typography = AvatarTypographyTokens(
            small = typographyTokens.Default,
            large = typographyTokens.Default,
        ),
    )
}

/**
 * Called once for small and once for large, so each variant gets its own instance built from the
 * same inputs.
 */
private fun createSizeTokens(): AvatarSpecificSizeTokens {
    val dimensionTokens = Dp
    return AvatarSpecificSizeTokens(
        size = dimensionTokens.Unspecified,
        icon = AvatarIcon(SizeTokenValues.IconSize.Regular),
        cornerRadius = dimensionTokens.Unspecified,
    )
}

/**
 * Icon and initials each get their own instance. In each one the default, hover and active states
 * all have Unspecified background, border and content.
 */
private fun createVariantColorTokens(): AvatarVariantColorTokens {
    val colorTokens = Color
    return AvatarVariantColorTokens(
        default = AvatarStateVariantColorTokens(
            background = colorTokens.Unspecified,
            border = colorTokens.Unspecified,
            content = colorTokens.Unspecified,
        ),
        hover = AvatarStateVariantColorTokens(
            background = colorTokens.Unspecified,
            border = colorTokens.Unspecified,
            content = colorTokens.Unspecified,
        ),
        active = AvatarStateVariantColorTokens(
            background = colorTokens.Unspecified,
            border = colorTokens.Unspecified,
            content = colorTokens.Unspecified,
        ),
    )
}
