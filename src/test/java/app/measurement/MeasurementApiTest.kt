/*
 * Checks that MeasurementApi's suspending calls each reach a mocked MeasurementManager with the
 * converted request and resume with what the manager reports. The mock's default answer looks at
 * the last argument; if it is an OutcomeReceiver it reports outcome, through onError when outcome
 * is an Exception and through onResult otherwise. The receiver is called before the mocked call
 * returns, so each suspension resumes inside runBlocking without another thread. Tests set outcome
 * before calling and read the sent arguments back through Mockito's invocation record.
 */
package app.measurement

import P1.WebRegistrationParam
import P1.DeletionRequest
import P1.SourceRegistrationRequest
import P1.WebSourceRegistrationRequest
import P1.WebTriggerRegistrationRequest
import android.adservices.measurement.DeletionRequest as AdServicesDeletionRequest
import android.adservices.measurement.MeasurementManager
import android.adservices.measurement.WebSourceRegistrationRequest as AdServicesWebSourceRegistrationRequest
import android.adservices.measurement.WebTriggerRegistrationRequest as AdServicesWebTriggerRegistrationRequest
import android.net.Uri
import android.os.OutcomeReceiver
import android.view.MotionEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockingDetails
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementApiTest {
    /**
     * Shared answer for the mock; it stays null unless a test sets it, so registrations resume
     * with a null result.
     */
    private var outcome: Any? = null

    // The device service: answers every call through the receiver it is given.
    @Suppress("UNCHECKED_CAST")
    private val manager = mock(MeasurementManager::class.java) { inv ->
        (inv.arguments.lastOrNull() as? OutcomeReceiver<Any?, Exception>)?.let {
            // An Exception goes to onError, and anything else, null included, to onResult.
            if (outcome is Exception) it.onError(outcome as Exception) else it.onResult(outcome)
        }
        // The manager's methods return nothing of interest, so null is returned for every call.
        null
    }
    /**
     * An anonymous subclass built over the mock.
     */
    private val api = object : MeasurementApi(manager) {}
    private val uri = Uri.parse("https://ad.example/a")

    // Argument [index] of every call to the manager's method [name].
    private fun sent(name: String, index: Int = 0) = mockingDetails(manager).invocations.filter { it.method.name == name }.map { it.arguments[index] }

    // MA-02
    @Test
    fun status() {
        // The manager reports the enabled state.
        outcome = MeasurementManager.MEASUREMENT_API_STATE_ENABLED
        // The enabled constant comes back from the suspending call as 1.
        assertEquals(1, runBlocking { api.getMeasurementApiStatus() })
    }

    // MA-04..MA-07: each registration reaches its manager call with its request
    @Test
    fun registrations() {
        // One web source parameter for both web requests.
        val web = listOf(WebRegistrationParam(uri, true))
        val top = Uri.parse("https://top.example")
        runBlocking {
            api.registerSource(uri, null)
            api.registerTrigger(uri)
            api.registerWebSource(WebSourceRegistrationRequest(web, top))
            api.registerWebTrigger(WebTriggerRegistrationRequest(web, top))
        }
        // registerSource gets the URI as its first argument.
        assertEquals(listOf(uri), sent("registerSource"))
        assertEquals(listOf(uri), sent("registerTrigger"))
        // The request is converted to the framework type, and its first source parameter keeps the
        // registration URI.
        assertEquals(uri, (sent("registerWebSource").single() as AdServicesWebSourceRegistrationRequest).sourceParams[0].registrationUri)
        // The web trigger request keeps the top-level destination.
        assertEquals(top, (sent("registerWebTrigger").single() as AdServicesWebTriggerRegistrationRequest).destination)
    }

    // MA-03: every URI of the request is registered, with the request's input event
    @Test
    fun registerSources() {
        val other = Uri.parse("https://ad.example/b")
        // Input event passed with the request and forwarded with each URI.
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        runBlocking { api.registerSources(SourceRegistrationRequest(listOf(uri, other), event)) }
        // A set comparison, so the order of the two registrations is not checked.
        assertEquals(setOf(uri, other), sent("registerSource").toSet())
        // Each registerSource call got the same event as its second argument.
        assertEquals(listOf(event, event), sent("registerSource", 1))
    }

    // MA-01: the deletion request is converted and sent
    @Test
    fun deletion() {
        // Builds a request with a mode, a match behaviour and one origin URI.
        runBlocking { api.deleteRegistrations(DeletionRequest(AdServicesDeletionRequest.DELETION_MODE_EXCLUDE_INTERNAL_DATA, AdServicesDeletionRequest.MATCH_BEHAVIOR_PRESERVE, originUris = listOf(uri))) }
        val r = sent("deleteRegistrations").single() as AdServicesDeletionRequest
        // Both constants read back as 1 from the converted request, and the origin list is kept.
        assertEquals(listOf(1, 1, listOf(uri)), listOf(r.deletionMode, r.matchBehavior, r.originUris))
    }

    // The service's error resumes the caller with that exception
    @Test
    fun errorResumesAsException() {
        // An Exception makes the mock call onError.
        outcome = IllegalStateException("measurement off")
        // The error is thrown from runBlocking as the same exception type.
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { api.registerTrigger(uri) } }
        assertEquals("measurement off", e.message)
    }
}
