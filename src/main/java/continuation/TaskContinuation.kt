/*
 * A shorter name for a kotlinx.coroutines cancellable continuation of T.
 */
package continuation

typealias TaskContinuation<T> = kotlinx.coroutines.CancellableContinuation<T>
