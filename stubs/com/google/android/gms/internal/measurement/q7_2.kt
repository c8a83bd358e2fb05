// Stands in for the transport runtime's event builder (internal.measurement.q7).
package com.google.android.gms.internal.measurement

import transportruntime.EncodedPayload

class q7_2 {
    @JvmField var a: String? = null
    @JvmField var b: Int? = null
    @JvmField var c: EncodedPayload? = null
    @JvmField var d: Long = 0
    @JvmField var e: Long = 0
    @JvmField var f: HashMap<Any?, Any?>? = null
    @JvmField var g: Any? = null

    // The built event: name, code, payload, event millis, uptime millis, metadata, product data.
    fun b(): Any {
        check(a != null && c != null) { "Missing required properties" }
        return listOf(a, b, c, d, e, HashMap(f ?: HashMap()), g)
    }
}
