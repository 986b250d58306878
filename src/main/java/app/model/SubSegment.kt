/*
 * Holds one named sub-segment with three optional scores. Equality, hashing and the text form all
 * read the same four properties in the same order, so two instances with equal content are treated
 * as equal.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is a fixed string that does not follow the Kotlin package, so renaming or moving
 * the class leaves the serialized type name unchanged.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.SubSegment")
class SubSegment (var subSegment:  String?=null, var pressureScore: Float?=null, var scrubbingScore: Float?=null, var locationScore: Float?=null){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubSegment) return false

        if (this.subSegment != other.subSegment) return false
        if (this.pressureScore != other.pressureScore) return false
        if (this.scrubbingScore != other.scrubbingScore) return false
        if (this.locationScore != other.locationScore) return false

        return true
    }

    override fun hashCode(): Int {
        // A null property adds 0. Each step multiplies by 31, so the field order affects the hash.
        // All properties are var, so the hash follows their current values.
        var result = this.subSegment?.hashCode() ?: 0
        result = 31 * result + (this.pressureScore?.hashCode() ?: 0)
        result = 31 * result + (this.scrubbingScore?.hashCode() ?: 0)
        result = 31 * result + (this.locationScore?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubSegment(subSegment=$subSegment, pressureScore=$pressureScore, scrubbingScore=$scrubbingScore, locationScore=$locationScore)"
    }
}
