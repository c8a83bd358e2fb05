package binder

import android.os.Binder
import android.os.Bundle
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
        // Kind 0: a presence int, then the Status. Kind 2 then carries the result Bundle the same way.
        val status = if (data.readInt() != 0) Status.CREATOR.createFromParcel(data) else Status.RESULT_SUCCESS
        val result = if (kind == 2 && data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
        if (status.isSuccess) source.trySetResult(result) else source.trySetException(ApiException(status))
        return true
    }
}
