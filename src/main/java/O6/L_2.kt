package O6

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import f0.d_2
import java.io.File

object L_2 {
    // The app's preferences datastore, kept in the files dir.
    fun a(context: Context): d_2 = d_2(PreferenceDataStoreFactory.create {
        File(context.applicationContext.filesDir, "datastore/FlutterSharedPreferences.json")
    })
}
