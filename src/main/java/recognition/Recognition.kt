/*
 * Holds one classification result, an integer precision and a probability array; since data-class
 * equality would compare arrays by reference, equals and hashCode are overridden to use contents.
 */
package recognition

data class Recognition(
    public val precision: Int,
    public val probability: FloatArray
) {
    // The probability array is compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Recognition

        if (precision != other.precision) return false
        if (!probability.contentEquals(other.probability)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = precision
        // Equal precision and equal array contents always give equal hashes, matching equals.
        result = 31 * result + probability.contentHashCode()
        return result
    }
}
