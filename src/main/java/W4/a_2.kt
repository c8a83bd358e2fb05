package W4

import android.os.StrictMode
import app.init.DispatchRunnable
import java.util.concurrent.ThreadFactory

// Makes threads that take priority c and, if set, thread policy d before running their task.
class a_2(val c: Int, val d: StrictMode.ThreadPolicy?) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(DispatchRunnable(14, this, r))
}
