/*
 * A single runScheduled call that takes no arguments and returns nothing.
 */
package timers

interface ScheduledWork {
    fun runScheduled()
}
