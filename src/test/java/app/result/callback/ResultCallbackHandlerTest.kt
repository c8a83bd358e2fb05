package app.result.callback

import W6.Failure
import W6.ResultBox
import messages.DetailedException
import messages.ErrorPayload
import messages.ResultPayload
import messages.StatusPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ResultCallbackHandlerTest {
    // The success value each id forwards; ids not listed reply with no value.
    private val payloads: Map<Int, Any> = mapOf(
        4 to 7L, 10 to "s", 13 to "s", 14 to ResultPayload(), 15 to ResultPayload(), 16 to ErrorPayload(),
        18 to ResultPayload(), 19 to ResultPayload(), 21 to listOf(1), 22 to ResultPayload(), 24 to "s",
        26 to "s", 27 to StatusPayload(),
    )

    // Drives one invoke the way a reply target is called; exactly one reply and Unit either way.
    private fun reply(id: Int, value: Any?): List<*> {
        val replies = mutableListOf<Any?>()
        assertSame(Unit, ResultCallbackHandler({ replies.add(it) }, id).invoke(ResultBox(value)))
        assertEquals("id $id", 1, replies.size)
        return replies[0] as List<*>
    }

    // RC-00 .. RC-28 and RC-D (id 99)
    @Test
    fun everyIdRepliesOnce() {
        val other = IllegalStateException("x", IOException("root"))
        for (id in (0..28) + 99) {
            val msg = "id $id"
            val payload = payloads[id]
            assertEquals(msg, listOf(payload), reply(id, payload ?: "dropped"))
            // a failure marker without a throwable is a success with no value
            assertEquals(msg, listOf(null), reply(id, Failure(null)))

            // ids 0-11 keep ApiException's code and message; the others DetailedException's three fields
            val api = id <= 11
            val details = if (api) null else mapOf("k" to 1)
            val own = if (api) ApiException("c", "m") else DetailedException("c", "m", details)
            assertEquals(msg, listOf("c", "m", details), reply(id, Failure(own)))

            // any other throwable, the other range's exception included, becomes three strings
            val foreign = if (api) DetailedException("c", "m", "d") else ApiException("c", "m")
            for (e in listOf(foreign, other)) {
                val r = reply(id, Failure(e))
                assertEquals(msg, listOf(e.javaClass.simpleName, e.toString()), r.take(2))
                assertTrue(msg, (r[2] as String).startsWith("Cause: ${e.cause}, Stacktrace: $e\n\tat "))
            }
        }
    }
}
