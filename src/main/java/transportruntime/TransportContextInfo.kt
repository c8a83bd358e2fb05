package transportruntime

import a3.d_2

class TransportContextInfo(val backendName: String, val extras: ByteArray?, val priority: d_2) {
    fun withPriority(priority: d_2) = TransportContextInfo(backendName, extras, priority)
}
