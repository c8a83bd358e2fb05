package Q

/** A DOM error; `type` is its type name, such as "androidx.credentials.TYPE_ABORT_ERROR". */
open class DomError(val type: String)
