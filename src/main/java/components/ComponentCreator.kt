package components

fun interface ComponentCreator {
    fun create(container: DependencySource): Any?
}

// Resolves the instance registered under a key.
fun interface DependencySource {
    fun get(key: QualifiedKey): Any?
}

data class QualifiedKey(val qualifier: Class<*>, val type: Class<*>)
