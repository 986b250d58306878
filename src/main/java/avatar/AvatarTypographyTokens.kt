package avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * Typography tokens for an avatar.
 *
 * @property small Text style for the small size variant of an avatar.
 * @property large Text style for the large size variant of an avatar.
 */
@Immutable
public class AvatarTypographyTokens(
    public val small: TextStyle,
    public val large: TextStyle,
) {
    /**
     * Compares both text styles, so equal token sets built separately are treated as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarTypographyTokens) return false
        if (small != other.small) return false
        if (large != other.large) return false
        return true
    }

    /**
     * Uses the same two fields as equals, with 31 as the multiplier.
     */
    override fun hashCode(): Int = small.hashCode() * 31 + large.hashCode()

    override fun toString(): String = "DlsAvatarTypographyTokens(small=$small, large=$large)"
}
