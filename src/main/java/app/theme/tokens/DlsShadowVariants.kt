/*
 * Pairs a private surface shadow color with a private elevated one and gives the pair value
 * equality. DlsShadows holds two of these.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Shadow colors for the surface and elevated variants.
 */
public class DlsShadowVariants(
    private val surface: Color,
    private val elevated: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsShadowVariants) return false

        // The && chain skips the elevated comparison once the surface colors differ.
        return surface == other.surface &&
            elevated == other.elevated
    }

    override fun hashCode(): Int {
        var result = surface.hashCode()
        result = 31 * result + elevated.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsShadowVariants(surface=$surface, elevated=$elevated)"
    }
}
