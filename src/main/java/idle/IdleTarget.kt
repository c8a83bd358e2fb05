/*
 * Marker interface with no members, usable only as a type.
 */
package idle

interface IdleTarget
