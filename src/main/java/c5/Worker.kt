package c5

import java.util.concurrent.Executor

// Queues tasks on its executor, a serial one: one task at a time, in order.
class Worker(private val executor: Executor) {
    fun submit(task: Runnable) = executor.execute(task)
}
