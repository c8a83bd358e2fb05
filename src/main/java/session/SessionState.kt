/*
 * A mutable expired flag that is false until something sets it.
 */
package session

class SessionState {
    var expired = false
}
