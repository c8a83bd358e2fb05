/*
 * A terminal State holding an error at version Int.MAX_VALUE, which no other version exceeds.
 */
package store

class FinalState(val error: Throwable) : State(Int.MAX_VALUE)
