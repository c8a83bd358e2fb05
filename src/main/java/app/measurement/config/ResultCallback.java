/*
 * A callback that takes one reply object of any type.
 */
package app.measurement.config;

public interface ResultCallback {
    void onResult(Object reply);
}
