/*
 * read returns whatever the Supplier's get returns, null included.
 */
package state

import java.util.function.Supplier

object StateReader {
    fun read(source: Supplier<*>): Any? = source.get()
}
