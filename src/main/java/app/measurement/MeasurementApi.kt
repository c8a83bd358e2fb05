/*
 * Wraps Android's callback-style MeasurementManager calls as suspend functions. Each method starts
 * the platform call with an InlineExecutor and a G.ContinuationOutcomeReceiver built from the
 * caller's continuation. It then suspends until that continuation is resumed. Request objects are
 * turned into platform types with toAdServices before the call. registerSources instead runs a
 * RegisterSourcesBlock inside coroutineScope.
 */
package app.measurement

import P1.DeletionRequest
import P1.RegisterSourcesBlock
import P1.SourceRegistrationRequest
import P1.WebSourceRegistrationRequest
import P1.WebTriggerRegistrationRequest
import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import exec.InlineExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * All calls go through this one manager; the class is abstract and every method is open, so
 * subclasses can replace any of them.
 */
abstract class MeasurementApi(
    val mMeasurementManager: MeasurementManager,
) {
    open suspend fun deleteRegistrations(deletionRequest: DeletionRequest) {
        // The value that resumes the continuation is typed Any and dropped, so the function
        // returns Unit once the outcome arrives.
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.deleteRegistrations(deletionRequest.toAdServices(), InlineExecutor(0), G.ContinuationOutcomeReceiver(continuation))
        }
    }

    open suspend fun getMeasurementApiStatus(): Int {
        // The Int returned is whatever value resumes the continuation.
        return suspendCancellableCoroutine { continuation ->
            mMeasurementManager.getMeasurementApiStatus(
                InlineExecutor(0),
                G.ContinuationOutcomeReceiver(continuation),
            )
        }
    }

    open suspend fun registerSources(request: SourceRegistrationRequest) {
        // coroutineScope returns only after the block and every child coroutine it starts have
        // finished, and it rethrows the first failure among them.
        coroutineScope(RegisterSourcesBlock(this, request, null))
    }

    open suspend fun registerSource(
        uri: Uri,
        event: InputEvent?,
    ) {
        // A null event is passed to the platform unchanged.
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerSource(
                uri,
                event,
                InlineExecutor(0),
                G.ContinuationOutcomeReceiver(continuation),
            )
        }
    }

    open suspend fun registerTrigger(uri: Uri) {
        // Suspends until the receiver resumes the continuation, and cancelling the caller ends the
        // wait.
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerTrigger(
                uri,
                InlineExecutor(0),
                G.ContinuationOutcomeReceiver(continuation),
            )
        }
    }

    open suspend fun registerWebSource(
        request: WebSourceRegistrationRequest,
    ) {
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerWebSource(request.toAdServices(), InlineExecutor(0), G.ContinuationOutcomeReceiver(continuation))
        }
    }

    open suspend fun registerWebTrigger(
        request: WebTriggerRegistrationRequest,
    ) {
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerWebTrigger(request.toAdServices(), InlineExecutor(0), G.ContinuationOutcomeReceiver(continuation))
        }
    }
}
