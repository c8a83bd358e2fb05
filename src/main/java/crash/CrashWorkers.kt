package crash

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** The crash reporter's worker pools. */
class CrashWorkers(val common: ExecutorService, val executor: Executor)
