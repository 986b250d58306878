/*
 * Wraps a list of Error entries and parcels it as a count followed by each entry written inline.
 * The reader uses that count to know how many Error records to consume, so the count must come
 * first.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class HybrisError constructor(val errors: List<Error>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For a list of two errors the parcel holds 2, then both Error layouts back to back.
        dest.writeInt(errors.size)
        val it1 = errors.iterator()
        while (it1.hasNext()) {
            it1.next().writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<HybrisError> {
            override fun createFromParcel(parcel: Parcel): HybrisError {
                val count = parcel.readInt()
                // Presized to count; an empty list writes count 0, and reading it performs no
                // Error reads.
                val errors = ArrayList<Error>(count).apply {
                    for (i in (0 until count)) {
                        add(Error.CREATOR.createFromParcel(parcel))
                    }

                }
                return HybrisError(errors)
            }

            override fun newArray(size: Int): Array<HybrisError?> {
                return arrayOfNulls(size)
            }
        }

    }


}
