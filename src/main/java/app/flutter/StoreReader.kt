package app.flutter

import O6.K_2
import O6.L_2
import O6.n_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull
import u2.f_2

class StoreReader(
    private val key: String,
    private val store: K_2,
    private val resultRef: Ref.ObjectRef<Any?>,
) {
    suspend fun read() {
        val prefs = f_2.M(key)
        // Fails fast with the same message a lateinit read would give when no context has been
        // stored yet.
        val context = store.a ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
        val datastore = L_2.a(context) as f0.d_2
        val readValues = n_2(datastore.a.data, prefs, 2)
        // Takes only the first emitted value, or null if the flow completes without emitting, and
        // stores it for the caller to read.
        resultRef.element = readValues.firstOrNull()
    }
}
