/*
 * Holds one kind number and nothing else; it has no methods.
 */
package E2

class Logger(private val kind: Int)
