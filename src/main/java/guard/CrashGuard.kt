package guard

import android.util.Log
import java.util.Collections

/** Turns off a class for the rest of the process once it has thrown. */
object CrashGuard {
    private val disabled: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

    fun isDisabled(cls: Class<*>): Boolean = disabled.contains(cls)

    fun report(cls: Class<*>, t: Throwable) {
        disabled.add(cls)
        Log.w("CrashGuard", "Disabled ${cls.name}", t)
    }
}
