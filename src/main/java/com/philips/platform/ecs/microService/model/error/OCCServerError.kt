/*
 * Holds an optional list of OCCError entries and encodes it into a Parcel as a presence flag, then
 * a count, then each entry. The flag keeps a null list and an empty list distinct after the round
 * trip: null writes just 0, while an empty list writes 1 then 0.
 */
package com.philips.platform.ecs.microService.model.error

import android.os.Parcel
import android.os.Parcelable

data class OCCServerError constructor(val errors: List<OCCError>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list ends the layout after the flag, so no count is written.
        if (errors == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(errors.size)
        val it1 = errors.iterator()
        while (it1.hasNext()) {
            it1.next().writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OCCServerError> {
            override fun createFromParcel(parcel: Parcel): OCCServerError {

                // Stays null when the flag is 0; otherwise it holds exactly count entries read in
                // order.
                val occerrors: ArrayList<OCCError>?

                if (parcel.readInt() == 0) {
                    occerrors = null
                } else {
                    // The count is read only after a nonzero flag, mirroring the write side.
                    val count = parcel.readInt()
                    occerrors = ArrayList<OCCError>(count).apply {
                        for (i in (0 until count)) {
                            add(OCCError.CREATOR.createFromParcel(parcel))
                        }

                    }
                }
                return OCCServerError(occerrors)
            }

            override fun newArray(size: Int): Array<OCCServerError?> {
                return arrayOfNulls(size)
            }
        }

    }


}
