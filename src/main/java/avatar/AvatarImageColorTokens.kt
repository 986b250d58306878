package avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Color tokens for an avatar's image.
 *
 * @property background Background color behind the image.
 * @property border Border color of the image.
 */
@Immutable
public class AvatarImageColorTokens(
    public val background: Color,
    public val border: Color,
) {
    /**
     * Two instances are equal when both colors match, whether or not they are the same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarImageColorTokens) return false
        if (background != other.background) return false
        if (border != other.border) return false
        return true
    }

    /**
     * Uses the same fields as equals. With 31 as the multiplier, swapping background and border
     * changes the hash.
     */
    override fun hashCode(): Int = background.hashCode() * 31 + border.hashCode()

    override fun toString(): String = "DlsAvatarImageColorTokens(background=$background, border=$border)"
}
