package app.anr

import android.app.ActivityManager
import android.app.ActivityManager.ProcessErrorStateInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.mockito.Mockito.doReturn
import org.mockito.Mockito.doThrow
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import u2.AnrReport

// The guard test disables AnrReporter for the process, so it runs last (names sort).
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AnrReporterTest {
    private fun manager(infos: List<ProcessErrorStateInfo>?): ActivityManager =
        mock(ActivityManager::class.java).also { doReturn(infos).`when`(it).processesInErrorState }

    private fun info(condition: Int, uid: Int = AnrReporter.myUid) =
        ProcessErrorStateInfo().also { it.condition = condition; it.uid = uid; it.shortMsg = "ANR in app" }

    @Before
    fun reset() {
        AnrReporter.lastTrace = ""
        AnrReport.pending.clear()
    }

    // AR-01: this app's NOT_RESPONDING entry gives one report of the main thread's frames; the same trace again is skipped
    @Test
    fun a_reportsOnceThenSkipsRepeat() {
        val anr = manager(listOf(info(ProcessErrorStateInfo.NOT_RESPONDING)))
        repeat(2) { AnrReporter.reportAnr(anr) }
        assertEquals(1, AnrReport.pending.size)
        assertEquals("ANR in app", AnrReport.pending[0].cause)
        assertTrue(AnrReport.pending[0].stackTrace.contains("app.anr.AnrReporter"))
        assertEquals(AnrReport.pending[0].stackTrace, AnrReporter.lastTrace)
    }

    // AR-01: another uid, another condition or a null list reports nothing
    @Test
    fun b_ignoresOtherEntries() {
        AnrReporter.reportAnr(manager(listOf(info(ProcessErrorStateInfo.CRASHED), info(ProcessErrorStateInfo.NOT_RESPONDING, AnrReporter.myUid + 1))))
        AnrReporter.reportAnr(manager(null))
        assertEquals(0, AnrReport.pending.size)
    }

    // AR-01: a throwable disables the reporter through the crash guard
    @Test
    fun z_throwDisablesReporter() {
        val broken = mock(ActivityManager::class.java).also { doThrow(SecurityException()).`when`(it).processesInErrorState }
        AnrReporter.reportAnr(broken)
        AnrReporter.reportAnr(manager(listOf(info(ProcessErrorStateInfo.NOT_RESPONDING))))
        assertEquals(0, AnrReport.pending.size)
    }
}
