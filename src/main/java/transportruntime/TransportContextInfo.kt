package transportruntime

class TransportContextInfo(val backendName: String, val extras: ByteArray?, val priority: Int) {
    fun withPriority(priority: Int) = TransportContextInfo(backendName, extras, priority)
}
