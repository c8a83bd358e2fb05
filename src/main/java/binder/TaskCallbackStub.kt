package binder

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource

/** The binder a remote service calls back once with the call's status; it completes the task. */
class TaskCallbackStub(private val kind: Int, source: TaskCompletionSource<*>) : Binder(), IInterface {
    @Suppress("UNCHECKED_CAST")
    private val source = source as TaskCompletionSource<Any?>

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1) return super.onTransact(code, data, reply, flags)
        // Kind 0: a presence int, then the Status.
        val status = if (data.readInt() != 0) Status.CREATOR.createFromParcel(data) else Status.RESULT_SUCCESS
        if (status.isSuccess) source.trySetResult(null) else source.trySetException(ApiException(status))
        return true
    }
}
