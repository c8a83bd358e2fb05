package app.measurement

import P1.a_2
import P1.d_2
import P1.f_2
import P1.g_2
import P1.h_2
import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import exec.InlineExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementApi(
    val mMeasurementManager: MeasurementManager,
) {
    open suspend fun deleteRegistrations(deletionRequest: a_2) {
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.deleteRegistrations(deletionRequest.toAdServices(), InlineExecutor(0), G.c_2(continuation))
        }
    }

    open suspend fun getMeasurementApiStatus(): Int {
        // Suspends until the callback passed alongside the continuation resumes it with the
        // status.
        return suspendCancellableCoroutine { continuation ->
            mMeasurementManager.getMeasurementApiStatus(
                InlineExecutor(0),
                G.c_2(continuation),
            )
        }
    }

    open suspend fun registerSources(request: f_2) {
        // Runs the registration work in a child scope, so this call returns only after every child
        // finishes or one fails.
        coroutineScope(d_2(this, request, null) as suspend CoroutineScope.() -> Unit)
    }

    open suspend fun registerSource(
        uri: Uri,
        event: InputEvent?,
    ) {
        // The input event may be null; the suspension ends when the manager's outcome callback
        // resumes the continuation.
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerSource(
                uri,
                event,
                InlineExecutor(0),
                G.c_2(continuation),
            )
        }
    }

    open suspend fun registerTrigger(uri: Uri) {
        // Like registerSource but with no input event; the same callback pair drives resumption.
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerTrigger(
                uri,
                InlineExecutor(0),
                G.c_2(continuation),
            )
        }
    }

    open suspend fun registerWebSource(
        g: g_2,
    ) {
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerWebSource(g.toAdServices(), InlineExecutor(0), G.c_2(continuation))
        }
    }

    open suspend fun registerWebTrigger(
        h: h_2,
    ) {
        suspendCancellableCoroutine<Any> { continuation ->
            mMeasurementManager.registerWebTrigger(h.toAdServices(), InlineExecutor(0), G.c_2(continuation))
        }
    }
}
