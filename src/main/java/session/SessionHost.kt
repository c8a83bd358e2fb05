/*
 * Holds a replaceable SessionState that may be null.
 */
package session

class SessionHost(var state: SessionState?)
