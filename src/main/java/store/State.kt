/*
 * The base of the store states, each of which carries an Int version.
 */
package store

abstract class State(val version: Int)
