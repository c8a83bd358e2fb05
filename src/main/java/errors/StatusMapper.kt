package errors

import com.google.android.gms.common.api.Status

object StatusMapper {
    private val codes = mapOf("EMAIL_EXISTS" to 17007, "USER_NOT_FOUND" to 17011, "INVALID_ID_TOKEN" to 17017)

    // The backend sends "CODE" or "CODE : message"; unknown codes become the internal error 17499.
    fun toStatus(error: String): Status {
        val code = error.substringBefore(':').trim()
        val message = if (error.contains(':')) error.substringAfter(':').trim() else null
        return Status(codes[code] ?: 17499, message ?: code)
    }
}
