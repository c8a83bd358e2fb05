/*
 * A functional interface, usable as a lambda, that handles one Event.
 */
package s5

fun interface EventHandler {
    fun handle(event: Event)
}
