/*
 * An interface with a single update call that takes nothing and returns nothing.
 */
package screens

interface ScreenController {
    fun update()
}
