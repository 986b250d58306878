/*
 * Holds an address record with nullable attributes, id and type, and lets Android pass it through
 * a Parcel. writeToParcel and createFromParcel must handle the fields in the same order: a
 * presence flag with the attributes, then id, then type.
 */
package com.philips.platform.ecs.microService.model.address

import android.os.Parcel
import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Address

data class CommerceAddress(
        val attributes: Address?,
        val id: String?,
        val type: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CommerceAddress> {
        override fun createFromParcel(parcel: Parcel): CommerceAddress {
            return CommerceAddress(
                    if(parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CommerceAddress?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
       // A 0 marks null attributes so the reader skips Address parsing, while a 1 means the
       // attributes follow right after the flag.
       if(attributes == null){
           dest.writeInt(0)
       }else{
           dest.writeInt(1)
           attributes.writeToParcel(dest, flags)
       }
        dest.writeString(id)
        dest.writeString(type)
    }

    override fun describeContents() = 0
}
