// Stands in for androidx.datastore.core.DataStore: a stream of stored snapshots.
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

interface DataStore<T> {
    val data: Flow<T>
}
