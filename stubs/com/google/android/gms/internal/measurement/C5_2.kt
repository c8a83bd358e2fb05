// Stands in for the measurement SDK's internal.measurement.C5 and its shared default instance.
package com.google.android.gms.internal.measurement

class C5_2 {
    companion object {
        @JvmField val c: Any = C5_2()
    }
}
