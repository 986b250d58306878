/*
 * Bundles top navigation color, size and typography tokens into the single value that the top
 * navigation composition local provides.
 */
package design.topnavigation

/**
 * All three parts are private, so holders can only compare, hash or print the bundle.
 */
class TopNavigationTokens(
    private val color: TopNavigationColorTokens,
    private val size: TopNavigationSizeTokens,
    private val typography: TopNavigationTypographyTokens
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopNavigationTokens) return false

        if (color != other.color) return false
        if (size != other.size) return false
        if (typography != other.typography) return false

        return true
    }

    /**
     * Combines the nested hashes as 961 * color + 31 * size + typography, matching the order in
     * equals.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + typography.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsTopNavigationTokens(color=$color, size=$size, typography=$typography)"
    }
}
