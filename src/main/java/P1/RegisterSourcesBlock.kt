package P1

import app.measurement.MeasurementApi
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Registers every URI of [request] in its own child of the scope. */
class RegisterSourcesBlock(
    private val api: MeasurementApi,
    private val request: SourceRegistrationRequest,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (uri in request.registrationUris) {
            scope.launch { api.registerSource(uri, request.inputEvent) }
        }
    }
}
