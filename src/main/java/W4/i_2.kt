package W4

import java.util.concurrent.CompletableFuture

// A settable future; j and k tell whether this call completed it.
class i_2 : CompletableFuture<Any?>() {
    fun j(value: Any?) = complete(value)

    fun k(t: Throwable) = completeExceptionally(t)
}
