/*
 * One step that runs against an InitScope and returns a result of any type.
 */
package store

interface InitStep {
    fun execute(scope: InitScope): Any?
}
