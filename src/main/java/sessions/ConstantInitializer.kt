package sessions

import android.app.PendingIntent
import android.os.Build

class ConstantInitializer(private val kind: Int) : () -> Any? {
    // Kind 17: the PendingIntent flag that lets the chooser fill in the app the user picked (mutable from API 31).
    override fun invoke(): Any? = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
}
