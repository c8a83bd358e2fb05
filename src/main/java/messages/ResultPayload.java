/*
 * Empty final class with no members, usable only as a type.
 */
package messages;

public final class ResultPayload {
}
