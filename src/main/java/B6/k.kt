package B6

import android.os.Handler
import android.os.Looper
import app.init.DispatchRunnable
import channel.CallResult

// A method-call result. One wrapping another k (b) answers through it on the main thread;
// the innermost answers its call (b).
class k(val b: Any?) {
    fun success(result: Any?) {
        if (b is k) Handler(Looper.getMainLooper()).post(DispatchRunnable(28, this, result)) else (b as CallResult).success(result)
    }
}
