/*
 * A State carrying a value, which may be null, at a given version.
 */
package store

class DataState(val value: Any?, version: Int) : State(version)
