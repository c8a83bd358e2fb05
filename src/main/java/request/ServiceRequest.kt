package request

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/** The arguments of a remote call, written as one Bundle. */
class ServiceRequest(private val args: Bundle) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(args)
    }
}
