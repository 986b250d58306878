package avatar

import androidx.compose.runtime.Immutable

/**
 * Color tokens for an avatar.
 *
 * @property image Colors of the image variant.
 * @property icon Colors of the icon variant.
 * @property initials Colors of the initials variant.
 */
@Immutable
public class AvatarColorTokens(
    public val image: AvatarImageColorTokens,
    public val icon: AvatarVariantColorTokens,
    public val initials: AvatarVariantColorTokens
) {
    /**
     * Value equality over all three variants, so separately built but equal token sets compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarColorTokens) return false
        if (image != other.image) return false
        if (icon != other.icon) return false
        if (initials != other.initials) return false
        return true
    }

    /**
     * Must stay in step with equals: it hashes the same three fields, folded with the multiplier
     * 31.
     */
    override fun hashCode(): Int = (image.hashCode() * 31 + icon.hashCode()) * 31 + initials.hashCode()

    override fun toString(): String = "DlsAvatarColorTokens(image=$image, icon=$icon, initials=$initials)"
}
