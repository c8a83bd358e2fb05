/*
 * runWork runs the held Runnable synchronously on the calling thread.
 */
package state

class WorkerHelper(val work: Runnable) {
    companion object {
        fun runWork(helper: WorkerHelper) = helper.work.run()
    }
}
