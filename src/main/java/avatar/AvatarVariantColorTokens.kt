package avatar

import androidx.compose.runtime.Immutable

/**
 * Variant color tokens for an avatar.
 *
 * @property default Colors in the default state.
 * @property hover Colors in the hover state.
 * @property active Colors in the active state.
 */
@Immutable
public class AvatarVariantColorTokens(
    public val default: AvatarStateVariantColorTokens,
    public val hover: AvatarStateVariantColorTokens,
    public val active: AvatarStateVariantColorTokens,
) {
    /**
     * Equal only when all three state color sets match. Nested comparisons are by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarVariantColorTokens) return false
        if (default != other.default) return false
        if (hover != other.hover) return false
        if (active != other.active) return false
        return true
    }

    /**
     * Folds the state hashes in field order: (default * 31 + hover) * 31 + active.
     */
    override fun hashCode(): Int = (default.hashCode() * 31 + hover.hashCode()) * 31 + active.hashCode()

    override fun toString(): String = "DlsAvatarVariantColorTokens(default=$default, hover=$hover, active=$active)"
}
