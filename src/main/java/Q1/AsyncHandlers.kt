package Q1

import android.os.Handler
import android.os.Looper

object AsyncHandlers {
    fun create(looper: Looper): Handler = Handler.createAsync(looper)
}
