package core

import android.content.Context
import inject.Producer

// The app's Firebase core: its options and the components made for it, each made once on first use.
class CoreApp(val applicationContext: Context, val options: Options, private val components: Map<Class<*>, Producer>) {
    class Options(val applicationId: String)

    @Volatile
    var deleted = false
    private val made = HashMap<Class<*>, Any?>()

    fun checkNotDeleted() {
        check(!deleted) { "FirebaseApp was deleted" }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getComponent(type: Class<T>): T? = synchronized(made) {
        made.getOrPut(type) { components[type]?.get() } as T?
    }
}
