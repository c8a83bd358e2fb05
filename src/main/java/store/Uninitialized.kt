/*
 * The single pre-initialization State, at version -1, shared as INSTANCE.
 */
package store

class Uninitialized private constructor() : State(-1) {
    companion object {
        @JvmField val INSTANCE = Uninitialized()
    }
}
