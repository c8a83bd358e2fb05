package sessions

import android.app.PendingIntent
import android.os.Build

class ConstantInitializer(private val kind: Int) : () -> Any? {
    // Kind 17: the PendingIntent immutability flag where the platform has it.
    override fun invoke(): Any? = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
}
