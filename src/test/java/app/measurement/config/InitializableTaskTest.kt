/*
 * Checks the bookkeeping InitializableTask keeps on a shared PluginHost. The host counts each
 * construction, and initialize() marks and counts a task once unless isHandled is true.
 * checkInitialized throws until the task is marked, and a second initialize on a marked task
 * throws.
 */
package app.measurement.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializableTaskTest {
    /**
     * isHandled is fixed to the constructor flag so both branches can be driven.
     */
    private class Task(host: PluginHost, val handled: Boolean) : InitializableTask(host) {
        override fun isHandled() = handled
    }

    // IT-01..IT-03: creation counts; initialize() counts and marks an unhandled task, once;
    // checkInitialized() throws until then; a handled task stays unmarked and uncounted
    @Test
    fun countsAndInitializesOnce() {
        val host = PluginHost()
        val task = Task(host, false)
        val handled = Task(host, true)
        // Both constructions count, handled or not.
        assertEquals(2, host.createdCount)

        assertThrows(IllegalStateException::class.java) { task.checkInitialized() }
        task.initialize()
        task.checkInitialized()
        val twice = assertThrows(IllegalStateException::class.java) { task.initialize() }
        assertEquals("Can't initialize twice", twice.message)

        // A handled task may call initialize repeatedly without throwing.
        handled.initialize()
        handled.initialize()
        assertThrows(IllegalStateException::class.java) { handled.checkInitialized() }
        // Only the unhandled task's first initialize was counted.
        assertEquals(1, host.initializedCount.get())
    }
}
