package Q

/** A DOM error; `a` is its type name, such as "androidx.credentials.TYPE_ABORT_ERROR". */
open class a_2(val a: String)
