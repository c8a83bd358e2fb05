/*
 * An action that takes no arguments and returns nothing, run when perform is called.
 */
package selection

interface DeferredAction {
    fun perform()
}
