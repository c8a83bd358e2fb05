/*
 * Bundles one log event's payload, priority, optional code and optional product data.
 */
package events

import a3.Priority

class LogEvent(val payload: Any?, val priority: Priority, val code: Int?, val productData: ProductData?) {
    class ProductData(val value: Any?)
}
