package app.theme.tokens

import com.philips.filament.themes.color.DlsThemeColor

/**
 * Pairs a base theme color with the default color tokens.
 */
public class DlsColorTokens(
    public val source: DlsThemeColor,
    public val value: DlsColorScheme
) {
    /** The theme color the scheme was built from; same as source. */
    public val baseColor: DlsThemeColor get() = source

    /** The color scheme; same as value. */
    public val defaultColor: DlsColorScheme get() = value

    /**
     * The scheme's colors by role: page background is the canvas, surface the card, container
     * the neutral background; text runs strong, subtle, muted.
     */
    public val semantic: DlsSemanticColors
        get() = DlsSemanticColors(
            background = DlsSemanticBackgroundColors(
                base = DlsSemanticLevelColors(value.surface.background.canvas),
                surface = DlsSemanticLevelColors(value.surface.background.card),
            ),
            surface = DlsSemanticSurfaceColors(
                container = DlsSemanticLevelColors(value.surface.background.neutral.base),
            ),
            text = DlsSemanticTextColors(
                primary = value.content.strong,
                secondary = value.content.subtle,
                tertiary = value.content.muted,
            ),
        )

    /**
     * Colors of components drawn from the scheme: a skeleton placeholder fills with the neutral
     * container background.
     */
    public val components: DlsComponentColors
        get() = DlsComponentColors(
            skeleton = DlsSkeletonColors(
                background = DlsSkeletonBackgroundColors(
                    fill = DlsFillColor(value.surface.background.neutral.base),
                ),
            ),
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorTokens) return false

        // baseColor must be the very same instance. An equal but separate object makes the sets
        // unequal.
        if (baseColor !== other.baseColor) return false
        if (defaultColor != other.defaultColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = baseColor.hashCode()
        result = 31 * result + defaultColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorTokens(baseColor=$baseColor, default=$defaultColor)"
    }
}
