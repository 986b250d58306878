/*
 * Groups an avatar's color, size and typography tokens into the single value that
 * LocalAvatarTokens carries, compared by content rather than identity.
 */
package avatar

import androidx.compose.runtime.Immutable

/**
 * Tokens for an avatar.
 *
 * @property color Color tokens.
 * @property size Size tokens.
 * @property typography Typography tokens.
 */
@Immutable
public class AvatarTokens(
    public val color: AvatarColorTokens,
    public val size: AvatarSizeTokens,
    public val typography: AvatarTypographyTokens,
) {
    /**
     * The same instance matches at once; otherwise each of the three groups is compared with its
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarTokens) return false
        if (color != other.color) return false
        if (size != other.size) return false
        if (typography != other.typography) return false
        return true
    }

    /**
     * Folds the three hashes in field order with multiplier 31, so equal tokens hash alike.
     */
    override fun hashCode(): Int = (color.hashCode() * 31 + size.hashCode()) * 31 + typography.hashCode()

    override fun toString(): String = "DlsAvatarTokens(color=$color, size=$size, typography=$typography)"
}
