/*
 * Reads one string preference, named by key, from the DataStore obtained for the holder's context.
 * The first value the flow yields is written into resultRef, where the caller picks it up.
 */
package app.flutter

import O6.ContextHolder
import O6.DataStoreProvider
import O6.PreferenceValueFlow
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull

class StoreReader(
    private val key: String,
    private val store: ContextHolder,
    private val resultRef: Ref.ObjectRef<Any?>,
) {
    suspend fun read() {
        val prefs = stringPreferencesKey(key)
        // A holder without a context fails here, before any store is opened.
        val context = store.context ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
        val datastore = DataStoreProvider.get(context)
        val readValues = PreferenceValueFlow(datastore.dataStore.data, prefs, 2)
        // firstOrNull leaves null in the ref when the flow completes without emitting.
        resultRef.element = readValues.firstOrNull()
    }
}
