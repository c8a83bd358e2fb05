/*
 * Holds one volatile state that STATE swaps atomically. compareAndSetState compares by reference,
 * so a caller must pass the exact stored object, Symbols.NULL in place of null.
 */
package flow

import symbols.Symbols
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class MutableStateHolder(initial: Any?) {
    /** Holds Symbols.NULL in place of null. */
    @Volatile @JvmField var state: Any? = initial ?: Symbols.NULL

    fun compareAndSetState(expect: Any?, update: Any?): Boolean = STATE.compareAndSet(this, expect, update)

    companion object {
        @JvmField
        val STATE: AtomicReferenceFieldUpdater<MutableStateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(MutableStateHolder::class.java, Any::class.java, "state")
    }
}
