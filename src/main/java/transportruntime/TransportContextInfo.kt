/*
 * withPriority returns a new instance that differs only in its priority.
 */
package transportruntime

import a3.Priority

class TransportContextInfo(val backendName: String, val extras: ByteArray?, val priority: Priority) {
    fun withPriority(priority: Priority) = TransportContextInfo(backendName, extras, priority)
}
