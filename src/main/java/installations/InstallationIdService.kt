package installations

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

// This installation's id: made at random on first use and kept in the app's preferences.
class InstallationIdService(private val context: Context) : InstallationIdSource {
    fun fetchId(): Task<Any?> {
        val prefs = context.getSharedPreferences("installations", Context.MODE_PRIVATE)
        synchronized(this) {
            val id = prefs.getString("fid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("fid", it).apply() }
            return Tasks.forResult(id)
        }
    }
}
