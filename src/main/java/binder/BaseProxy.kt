package binder

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** Client side of a remote service: its binder and interface descriptor. */
open class BaseProxy(val remote: IBinder, val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainData(): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        return data
    }

    /** A synchronous call; remote errors are rethrown and both parcels recycled. */
    fun transact(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}
