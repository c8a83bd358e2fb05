package usermeta

import metastore.MetaDataStore
import java.util.concurrent.atomic.AtomicMarkableReference

// A crash session's metadata; a marked userId has not been written yet.
class UserMetadata(val sessionId: String, val metaDataStore: MetaDataStore) {
    val userId = AtomicMarkableReference<String?>(null, false)
}
