package usermeta

import c5.ReportWorkers
import metastore.MetaDataStore
import java.util.concurrent.atomic.AtomicMarkableReference

// A crash session's metadata; a marked userId has not been written yet; workers queue its writes.
class UserMetadata(@Volatile var sessionId: String, val metaDataStore: MetaDataStore, val workers: ReportWorkers) {
    val userId = AtomicMarkableReference<String?>(null, false)
}
