package W4

import java.util.concurrent.CompletableFuture

// A settable future; set and setException tell whether this call completed it.
class SettableFuture : CompletableFuture<Any?>() {
    fun set(value: Any?) = complete(value)

    fun setException(t: Throwable) = completeExceptionally(t)
}
