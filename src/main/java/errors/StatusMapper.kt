package errors

import com.google.android.gms.common.api.Status

object StatusMapper {
    private val codes = mapOf(
        "INVALID_CUSTOM_TOKEN" to 17000, "CREDENTIAL_MISMATCH" to 17002, "INVALID_IDP_RESPONSE" to 17004,
        "USER_DISABLED" to 17005, "OPERATION_NOT_ALLOWED" to 17006, "EMAIL_EXISTS" to 17007,
        "INVALID_EMAIL" to 17008, "INVALID_PASSWORD" to 17009, "TOO_MANY_ATTEMPTS_TRY_LATER" to 17010,
        "USER_NOT_FOUND" to 17011, "CREDENTIAL_TOO_OLD_LOGIN_AGAIN" to 17014, "INVALID_ID_TOKEN" to 17017,
        "WEAK_PASSWORD" to 17026,
    )

    // The backend sends "CODE" or "CODE : message"; unknown codes become the internal error 17499.
    fun toStatus(error: String): Status {
        val code = error.substringBefore(':').trim()
        val message = if (error.contains(':')) error.substringAfter(':').trim() else null
        return Status(codes[code] ?: 17499, message ?: code)
    }
}
