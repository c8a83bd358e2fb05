// Stands in for the AndroidX fragment manager: its pending permission requests and fragment store.
package androidx.fragment.app

import java.util.ArrayDeque

open class V_2 {
    /** Pending permission requests, oldest first. */
    @JvmField val E = ArrayDeque<Q_2>()

    @JvmField val c = FragmentStore()
}
