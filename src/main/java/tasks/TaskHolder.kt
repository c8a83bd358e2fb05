/*
 * Has one execute call that takes nothing and returns nothing.
 */
package tasks

interface TaskHolder {
    fun execute()
}
