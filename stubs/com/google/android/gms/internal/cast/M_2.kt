// Stands in for the Cast SDK's analytics logger (internal.cast.M): records each finished event with its code.
package com.google.android.gms.internal.cast

open class M_2 {
    @JvmField
    val sent = ArrayList<Pair<q0_2, Int>>()

    open fun a(event: q0_2, code: Int) {
        sent.add(Pair(event, code))
    }
}
