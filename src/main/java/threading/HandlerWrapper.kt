/*
 * post hands the Runnable to the wrapped Handler and returns whether it was queued.
 */
package threading

import android.os.Handler

class HandlerWrapper(val handler: Handler) {
    fun post(r: Runnable) = handler.post(r)
}
