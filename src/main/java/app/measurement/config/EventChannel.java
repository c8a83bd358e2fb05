/*
 * An interface with no members; it can only serve as a type.
 */
package app.measurement.config;

public interface EventChannel {
}
