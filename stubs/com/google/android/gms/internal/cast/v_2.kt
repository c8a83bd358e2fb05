// Stands in for the Play-services parcel helper that writes a callback interface as its binder.
package com.google.android.gms.internal.cast

import android.os.IInterface
import android.os.Parcel

object v_2 {
    @JvmStatic
    fun d(parcel: Parcel, callback: IInterface?) {
        parcel.writeStrongBinder(callback?.asBinder())
    }
}
