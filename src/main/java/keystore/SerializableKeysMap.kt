package keystore

import metastore.KeysMap
import usermeta.UserMetadata
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// Custom keys of a session; a marked map has changes not yet written, and queuedSerializer holds the queued write.
class SerializableKeysMap(val metadata: UserMetadata, val isInternal: Boolean) {
    val map = AtomicMarkableReference(KeysMap(), false)
    val queuedSerializer = AtomicReference<Any?>()
}
