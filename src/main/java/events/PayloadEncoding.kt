/*
 * Names a payload encoding; the name string is its only content.
 */
package events

class PayloadEncoding(val name: String)
