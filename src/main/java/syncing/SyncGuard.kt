/*
 * Runs a block inside a critical section and returns the block's result.
 */
package syncing

fun interface SyncGuard {
    fun runCriticalSection(block: () -> Any?): Any?
}
