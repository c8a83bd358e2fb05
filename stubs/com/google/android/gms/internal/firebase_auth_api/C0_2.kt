// Stands in for the Firebase Auth API's start-TOTP-enrollment response.
package com.google.android.gms.internal.firebase_auth_api

class C0_2(
    /** Session info. */
    @JvmField val a: String,
    /** Shared secret key. */
    @JvmField val b: String,
    /** Code length. */
    @JvmField val c: Int,
    /** Hash algorithm. */
    @JvmField val d: String,
    /** Code interval in seconds. */
    @JvmField val e: Int,
    /** Enrollment deadline in ms. */
    @JvmField val f: Long,
) : w0_2
