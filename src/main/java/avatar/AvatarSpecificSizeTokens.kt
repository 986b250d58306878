package avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Specific sizes tokens for an avatar.
 *
 * @property size Size of the avatar.
 * @property icon Size tokens of the avatar's icon.
 * @property cornerRadius Corner radius of the avatar.
 */
@Immutable
public class AvatarSpecificSizeTokens(
    public val size: Dp,
    public val icon: AvatarIcon,
    public val cornerRadius: Dp,
) {
    /**
     * Equal only when size, icon and cornerRadius all match. Keep this in step with hashCode when
     * adding fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarSpecificSizeTokens) return false
        if (size != other.size) return false
        if (icon != other.icon) return false
        if (cornerRadius != other.cornerRadius) return false
        return true
    }

    /**
     * Folds the three field hashes with 31: (size * 31 + icon) * 31 + cornerRadius.
     */
    override fun hashCode(): Int = (size.hashCode() * 31 + icon.hashCode()) * 31 + cornerRadius.hashCode()

    override fun toString(): String =
        "DlsAvatarSpecificSizeTokens(size=$size, icon=$icon, cornerRadius=$cornerRadius)"
}
