/*
 * Describes which attribution registrations to delete and builds the platform AdServices
 * DeletionRequest from it. By default the time range spans Instant.MIN to Instant.MAX, with no
 * domain or origin URIs.
 */
package P1

import android.adservices.measurement.DeletionRequest as AdServicesDeletionRequest
import android.net.Uri
import java.time.Instant

/** A request to delete the app's attribution registrations. */
class DeletionRequest(
    private val deletionMode: Int,
    private val matchBehavior: Int,
    private val start: Instant = Instant.MIN,
    private val end: Instant = Instant.MAX,
    private val domainUris: List<Uri> = emptyList(),
    private val originUris: List<Uri> = emptyList(),
) {
    /**
     * Copies every field onto a new builder; mode and match behavior pass through as the
     * platform's int constants.
     */
    fun toAdServices(): AdServicesDeletionRequest = AdServicesDeletionRequest.Builder()
        .setDeletionMode(deletionMode)
        .setMatchBehavior(matchBehavior)
        .setStart(start)
        .setEnd(end)
        .setDomainUris(domainUris)
        .setOriginUris(originUris)
        .build()
}
