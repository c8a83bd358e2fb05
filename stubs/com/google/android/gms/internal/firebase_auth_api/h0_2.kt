// Stands in for Firebase Auth's internal models (firebase_auth_api h0, u0, g0, i0, l0, L1, Y): plain holders.
package com.google.android.gms.internal.firebase_auth_api

class h0_2(kind: Int) {
    @JvmField
    val a: MutableList<Any?> = ArrayList()
}

// Set-account-info reply.
class u0(@JvmField val b: h0_2?, @JvmField val c: String?, @JvmField val d: String?, @JvmField val e: Long) : G_2

// Get-account-info reply.
class g0_2(@JvmField val a: h0_2) : G_2

// A user's account info.
class i0_2 {
    @JvmField var b: String? = null
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f: h0_2? = null
    @JvmField var m: L1_2? = null
}

// Token: refresh token, access token, expires-in, token type.
class l0_2(@JvmField val a: String?, @JvmField val b: String?, @JvmField val c: Long?, @JvmField val d: String?)

class L1_2 {
    companion object {
        // The "passkeys deleted" state.
        @JvmField val e = L1_2()
    }
}

class Y_2 {
    companion object {
        @JvmField val b: Any = Y_2()
    }
}
