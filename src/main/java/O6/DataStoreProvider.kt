package O6

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import f0.PreferencesStore
import java.io.File

object DataStoreProvider {
    private var store: PreferencesStore? = null

    // The app's preferences datastore, kept in the files dir: made on the first call, then shared,
    // as a datastore allows one instance per file.
    @Synchronized
    fun get(context: Context): PreferencesStore = store ?: context.applicationContext.let { app ->
        PreferencesStore(PreferenceDataStoreFactory.create { File(app.filesDir, "datastore/FlutterSharedPreferences.json") })
    }.also { store = it }
}
