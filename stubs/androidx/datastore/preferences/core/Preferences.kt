// Stands in for androidx.datastore.preferences.core.Preferences (a snapshot of name -> value) and stringPreferencesKey.
package androidx.datastore.preferences.core

class Preferences(private val values: Map<String, Any?>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: Key<T>): T? = values[key.name] as T?

    data class Key<T>(val name: String)
}

fun stringPreferencesKey(name: String): Preferences.Key<String> = Preferences.Key(name)
