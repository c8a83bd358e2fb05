package W4

import android.os.StrictMode
import app.init.DispatchRunnable
import java.util.concurrent.ThreadFactory

// Makes threads that take the priority and, if set, the thread policy before running their task.
class PriorityThreadFactory(val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(DispatchRunnable(14, this, r))
}
