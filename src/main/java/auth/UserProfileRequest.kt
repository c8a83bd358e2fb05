/*
 * Mutable fields of a set-account-info request; the five strings start null, and each delete field
 * gets its own h0_2(1).
 */
package auth

import com.google.android.gms.internal.firebase_auth_api.h0_2

// A set-account-info request.
class UserProfileRequest(kind: Int) {
    var deleteAttributes = h0_2(1)
    var deleteProviders = h0_2(1)
    var email: String? = null
    var displayName: String? = null
    var photoUrl: String? = null
    var password: String? = null
    var idToken: String? = null
}
