/*
 * A State recording a read error at the given version.
 */
package store

class ReadFailure(val error: Throwable, version: Int) : State(version)
