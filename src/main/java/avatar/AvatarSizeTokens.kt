package avatar

import androidx.compose.runtime.Immutable

/**
 * Size tokens for an avatar.
 *
 * @property small Small size variant of an avatar.
 * @property large Large size variant of an avatar.
 */
@Immutable
public class AvatarSizeTokens(
    public val small: AvatarSpecificSizeTokens,
    public val large: AvatarSpecificSizeTokens,
) {
    /**
     * Value equality over both size variants, which matters for comparing tokens built separately.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarSizeTokens) return false
        if (small != other.small) return false
        if (large != other.large) return false
        return true
    }

    /**
     * Hashes the same fields as equals, so equal instances always hash alike.
     */
    override fun hashCode(): Int = small.hashCode() * 31 + large.hashCode()

    override fun toString(): String = "DlsAvatarSizeTokens(small=$small, large=$large)"
}
