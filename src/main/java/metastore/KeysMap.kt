package metastore

// The live custom keys, guarded by the KeysMap itself.
class KeysMap {
    val keys = HashMap<String, String>()
}
