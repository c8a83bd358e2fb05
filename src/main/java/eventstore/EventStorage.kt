/*
 * Single-method hook that persists one non-null event under its transport context.
 */
package eventstore

import transportruntime.TransportContextInfo

fun interface EventStorage {
    fun persist(context: TransportContextInfo, event: Any)
}
