package app.credentials

import Q.DomError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CredentialTypeExceptionTest {
    // CE-01, CT-01: the message is kept as a String; null stays null
    @Test
    fun keepsMessage() {
        assertEquals("no credential", CredentialTypeException(StringBuilder("no credential")).message)
        assertNull(CredentialTypeException(null).message)
    }

    // CT-02: an explicit type is taken; an empty one is refused
    @Test
    fun refusesEmptyType() {
        assertEquals("m", CredentialTypeException("m", "custom.TYPE").message)
        val e = assertThrows(IllegalArgumentException::class.java) { CredentialTypeException("m", "") }
        assertEquals("type must not be empty", e.message)
    }

    // CT-03: a DOM error builds the type and keeps the message
    @Test
    fun domErrorType() {
        assertEquals("aborted", CredentialTypeException(DomError("androidx.credentials.TYPE_ABORT_ERROR"), "aborted").message)
    }
}
