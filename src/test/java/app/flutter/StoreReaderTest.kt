package app.flutter

import O6.ContextHolder
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreReaderTest {
    private fun read(key: String, store: ContextHolder): Any? {
        val result = Ref.ObjectRef<Any?>()
        runBlocking { StoreReader(key, store, result).read() }
        return result.element
    }

    // SR-01: the value stored under a key is read back; a missing key reads null
    @Test
    fun readsStoredValue() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "datastore").mkdirs()
        File(app.filesDir, "datastore/FlutterSharedPreferences.json").writeText("""{"flutter.name":"Ada"}""")
        val store = ContextHolder().also { it.context = app }
        assertEquals("Ada", read("flutter.name", store))
        assertNull(read("flutter.age", store))
    }

    // SR-01: with no context the read fails as an unset lateinit would
    @Test
    fun noContext() {
        val e = assertThrows(UninitializedPropertyAccessException::class.java) { read("flutter.name", ContextHolder()) }
        assertEquals("lateinit property context has not been initialized", e.message)
    }
}
