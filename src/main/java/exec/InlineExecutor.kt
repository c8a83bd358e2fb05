package exec

import java.util.concurrent.Executor

/** Kind 0 runs each command at once on the calling thread. */
class InlineExecutor(private val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
