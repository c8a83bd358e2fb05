// Stands in for Tink's key parts inside Firebase Auth (firebase_auth_api Q0, V1, d2).
package com.google.android.gms.internal.firebase_auth_api

// Key value bytes.
class Q0_2(@JvmField val bytes: ByteArray)

// Key material type.
enum class V1_2 { SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE }

// Output prefix type; e is RAW.
enum class d2_2 { a, b, c, d, e }
