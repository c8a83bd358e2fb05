package O6

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import f0.d_2
import java.io.File

object L_2 {
    private var store: d_2? = null

    // The app's preferences datastore, kept in the files dir: made on the first call, then shared,
    // as a datastore allows one instance per file.
    @Synchronized
    fun a(context: Context): d_2 = store ?: context.applicationContext.let { app ->
        d_2(PreferenceDataStoreFactory.create { File(app.filesDir, "datastore/FlutterSharedPreferences.json") })
    }.also { store = it }
}
