/*
 * An empty interface that declares no methods.
 */
package sink;

public interface EventSink {
}
