/*
 * Holds the collaborators ScheduledSend uses: it looks up a backend, then stores and plans work
 * under the guard.
 */
package scheduling

import backends.BackendLookup
import eventstore.EventStorage
import syncing.SyncGuard
import workplan.WorkPlanner
import java.util.concurrent.Executor

class DefaultScheduler(
    val executor: Executor,
    val backends: BackendLookup,
    val workPlanner: WorkPlanner,
    val storage: EventStorage,
    val guard: SyncGuard,
)
