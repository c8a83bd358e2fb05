package B6

import android.os.Handler
import android.os.Looper
import app.init.DispatchRunnable
import channel.CallResult

// A method-call result. One wrapping another MethodResultWrapper answers through it on the main thread;
// the innermost answers its call.
class MethodResultWrapper(val methodResult: Any?) {
    fun success(result: Any?) {
        if (methodResult is MethodResultWrapper) Handler(Looper.getMainLooper()).post(DispatchRunnable(28, this, result)) else (methodResult as CallResult).success(result)
    }
}
