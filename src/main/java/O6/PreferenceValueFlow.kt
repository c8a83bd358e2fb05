package O6

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Kind 2: each snapshot of [upstream] becomes the value stored under [key], or null. */
class PreferenceValueFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<*>,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { collector.emit(it[key]) }
    }
}
