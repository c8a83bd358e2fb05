// Stands in for androidx.datastore.preferences.core.PreferenceDataStoreFactory: a store kept as one JSON object in a file.
package androidx.datastore.preferences.core

import androidx.datastore.core.DataStore
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

object PreferenceDataStoreFactory {
    fun create(produceFile: () -> File): DataStore<Preferences> = object : DataStore<Preferences> {
        // Each collection reads the file as it is now; a missing file is an empty snapshot.
        override val data: Flow<Preferences> = flow {
            val file = produceFile()
            val json = if (file.exists()) JSONObject(file.readText()) else JSONObject()
            emit(Preferences(json.keys().asSequence().associateWith { json.get(it) }))
        }
    }
}
