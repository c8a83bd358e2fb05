package auth

import com.google.firebase.auth.FirebaseAuth

/** The secret and parameters of a started TOTP second-factor enrollment. */
class TotpSecretInfo(
    val sharedSecretKey: String,
    val hashAlgorithm: String,
    val codeLength: Int,
    val codeIntervalSeconds: Int,
    val enrollmentCompletionDeadline: Long,
    val sessionInfo: String,
    val firebaseAuth: FirebaseAuth,
)
