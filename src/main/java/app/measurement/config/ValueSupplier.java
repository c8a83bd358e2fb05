/*
 * Single-method source of a value; ConfigFlag implements it per setting.
 */
package app.measurement.config;

public interface ValueSupplier {
  Object supply();
}
