// Stands in for the Play-services measurement SDK: records the event listeners registered with it.
package com.google.android.gms.measurement.api

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class AppMeasurementSdk {
    val listeners = CopyOnWriteArrayList<OnEventListener>()

    fun a(listener: OnEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun interface OnEventListener {
        fun onEvent(origin: String?, name: String?, params: Bundle?, timestampInMillis: Long)
    }
}
