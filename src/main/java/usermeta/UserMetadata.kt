package usermeta

import c5.e_2
import metastore.MetaDataStore
import java.util.concurrent.atomic.AtomicMarkableReference

// A crash session's metadata; a marked userId has not been written yet; workers queue its writes.
class UserMetadata(@Volatile var sessionId: String, val metaDataStore: MetaDataStore, val workers: e_2) {
    val userId = AtomicMarkableReference<String?>(null, false)
}
