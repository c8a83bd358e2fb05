/*
 * Callback that receives a scheduling outcome as a nullable Exception.
 */
package events

fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
