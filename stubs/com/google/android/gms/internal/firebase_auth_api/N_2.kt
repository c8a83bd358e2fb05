// Stands in for Firebase Auth's internal callback of a backend call (firebase_auth_api.N): reply or error.
package com.google.android.gms.internal.firebase_auth_api

interface N_2 {
    fun zza(status: String)

    fun p(g: G_2)
}

// Marker of a backend reply.
interface G_2

// Stands in for firebase_auth_api.z: the outcome callback of an account update.
interface z_2 {
    fun a(status: com.google.android.gms.common.api.Status)

    fun o(token: l0_2, user: i0_2)
}

// Stands in for firebase_auth_api.i: a callback that also carries its backend api.
abstract class i_2(@JvmField val d: Y3_2) : N_2
