package avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Variant color tokens for an avatar in a particular state.
 *
 * @property background Background color.
 * @property border Border color.
 * @property content Content color.
 */
@Immutable
public class AvatarStateVariantColorTokens(
    public val background: Color,
    public val border: Color,
    public val content: Color,
) {
    /**
     * Equal only when background, border and content colors all match, regardless of identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarStateVariantColorTokens) return false
        if (background != other.background) return false
        if (border != other.border) return false
        if (content != other.content) return false
        return true
    }

    /**
     * Hashes the same three colors as equals, in the same order, so equal instances hash alike.
     */
    override fun hashCode(): Int = (background.hashCode() * 31 + border.hashCode()) * 31 + content.hashCode()

    override fun toString(): String =
        "DlsAvatarStateVariantColorTokens(background=$background, border=$border, content=$content)"
}
