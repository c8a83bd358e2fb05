/*
 * Single-method interface taking a transport context and attempt number; usable as a lambda.
 */
package workplan

import transportruntime.TransportContextInfo

fun interface WorkPlanner {
    fun schedule(context: TransportContextInfo, attempt: Int)
}
