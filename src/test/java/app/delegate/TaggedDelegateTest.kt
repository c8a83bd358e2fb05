/*
 * Tests TaggedDelegate built over many different targets, one test per target kind, checking each
 * result through the target's own state or the delegate's return value. The Matroska tests share
 * one output, parser and delegate per test instance; they feed elements through the delegate's
 * element callbacks and read parser and track fields back, partly by reflection in table().
 * Robolectric supplies the application context, the main looper and the log shadow that the view,
 * menu, hover and logging checks rely on.
 */
package app.delegate

import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.g_2
import android.support.v4.media.session.l_2
import android.support.v4.media.session.p_2
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.Q_2
import androidx.fragment.app.W_2
import auth.TotpSecretInfo
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.C0_2
import com.google.android.gms.internal.firebase_auth_api.w0_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import crash.BreadcrumbHandler
import crash.CrashCore
import crash.CrashReporter
import crash.CrashWorkers
import crash.ReportUploader
import encoding.Encoder
import encoding.EncoderConfig
import exec.InlineExecutor
import extractor.ByteInput
import extractor.CryptoInfo
import extractor.ExtractorOutput
import extractor.FixedDurationSeekMap
import extractor.TimeProvider
import flow.MutableStateHolder
import functions.ValueFunction
import measurement.ConsentSource
import measurement.ConsentType
import measurement.MeasurementService
import measurement.SessionOwner
import media.ParserException
import menu.CascadingPopup
import menu.MenuInfo
import menu.MenuItemModel
import menu.MenuModel
import mkv.MkvParser
import mkv.MkvTrack
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import remote.RemoteClient
import request.ServiceRequest
import settings.Settings
import startup.StartupTask
import store.DataState
import store.FinalState
import store.InitScope
import store.ReadFailure
import store.Uninitialized
import java.io.IOException
import java.time.Duration
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * JUnit creates a new instance of this class for each test method, so the parser fields below
 * never carry state from one test into another.
 */
@RunWith(RobolectricTestRunner::class)
class TaggedDelegateTest {
    /**
     * The Robolectric application context, used to build views and the media controller.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()

    // TD-11..TD-14: an expired session is reset and restarted ("_sid", "_s", "_ssr") only while enabled
    @Test
    fun measurementSession() {
        // The referrer is set first so that the session-start events can carry it.
        val service = MeasurementService()
        service.prefs.referrer.set("utm")
        val owner = SessionOwner(service, Thread.currentThread())
        val d = TaggedDelegate(owner)
        // Until owner.initialized is set, updateSession throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { d.updateSession(0L, 0L) }
        owner.initialized = true
        // A first update at 12_345_678 ms starts a session whose id is the time in whole seconds,
        // 12_345; it is stored, set as the "_sid" user property, and newSessionPending is cleared.
        d.updateSession(12_345_678L, 5L)
        val events = service.eventLogger.events
        val prefs = service.prefs
        assertEquals(listOf(12_345L, false, 12_345L), listOf(prefs.sessionId.get(), prefs.newSessionPending.get(), service.eventLogger.userProperties["_sid"]))
        assertEquals(listOf("_s", "_ssr"), events.map { it.first })
        // The second event, "_ssr", carries the stored referrer under "_ffr".
        assertEquals("utm", events[1].third.getString("_ffr"))
        // Within the timeout only the activity time moves.
        d.updateSession(12_405_678L, 5L)
        // This update comes 60_000 ms after the first: still two events, and lastActivityTime is
        // the new time.
        assertEquals(listOf<Any>(2, 12_405_678L), listOf(events.size, prefs.lastActivityTime.get()))
        service.enabled = false
        // While disabled, an expired update only marks a new session as pending and clears "_sid";
        // no event is logged.
        d.updateSession(99_999_999L, 5L)
        assertEquals(listOf(true, null, 2), listOf(prefs.newSessionPending.get(), service.eventLogger.userProperties["_sid"], events.size))
        service.enabled = true
        // A last activity time of 0 makes the session expired, so once re-enabled
        // checkForegroundSession logs a third event, "_s".
        prefs.lastActivityTime.set(0L)
        d.checkForegroundSession()
        assertEquals("_s", events[2].first)
        // With the "FA" tag loggable at DEBUG, isDebugLoggable returns true.
        ShadowLog.setLoggable("FA", Log.DEBUG)
        assertTrue(TaggedDelegate(service, 0).isDebugLoggable())
    }

    // TD-05, TD-18..TD-20: consent sources
    @Test
    fun consentSources() {
        // The starting sources print as five characters, "10000"; the loop below changes only the
        // third one through ANALYTICS_STORAGE.
        val d = TaggedDelegate(14)
        assertEquals("10000", d.toString())
        // Codes of INITIALIZATION 3, API 1, MANIFEST 2, TCF 4, UNSET 0.
        for ((code, source) in listOf(30 to '3', 0 to '1', -20 to '1', -10 to '2', -30 to '4', 7 to '0')) {
            d.setSourceFromCode(ConsentType.ANALYTICS_STORAGE, code)
            assertEquals("code $code", "10${source}00", d.toString())
        }
        val given = EnumMap(mapOf(ConsentType.AD_STORAGE to ConsentSource.TCF))
        // The delegate works on its own map: after two setSource calls it prints "11002", while
        // the given map still holds TCF for AD_STORAGE.
        val copy = TaggedDelegate(given)
        copy.setSource(ConsentType.AD_STORAGE, ConsentSource.API)
        copy.setSource(ConsentType.AD_PERSONALIZATION, ConsentSource.MANIFEST)
        assertEquals(listOf("11002", ConsentSource.TCF), listOf(copy.toString(), given[ConsentType.AD_STORAGE]))
    }

    // TD-15..TD-17, TD-33..TD-35: the JSON scope stack and joining
    @Test
    @Suppress("UNCHECKED_CAST")
    fun scopeStackAndJoin() {
        val d = TaggedDelegate(12)
        // The delegate's target is an ArrayDeque used as the scope stack. When that stack is
        // empty, peekScope returns 0 and checkScopeClosed passes.
        assertEquals(0L, d.peekScope())
        d.checkScopeClosed()
        (d.target as ArrayDeque<Long>).push(-1L)
        // With -1 pushed onto the deque, checkScope(-1) passes.
        d.checkScope(-1L)
        // Expecting 4 while -1 is on top throws IOException naming both scopes.
        assertEquals("expected non-string scope or scope 4 but found -1", assertThrows(IOException::class.java) { d.checkScope(4L) }.message)
        (d.target as ArrayDeque<Long>).push(3L)
        // With 3 on top, checkScope(4) passes.
        d.checkScope(4L)
        // Two scopes still open make checkScopeClosed throw, reporting the stack size 2 and the
        // top scope 3.
        assertEquals("data item not completed, stackSize: 2 scope: 3", assertThrows(IOException::class.java) { d.checkScopeClosed() }.message)
        // Each element's string form is written between separators, whatever its type.
        assertEquals("a,1,c", TaggedDelegate(",").join(listOf("a", 1, StringBuilder("c"))))
        // A null separator is written as the text "null".
        assertEquals("anullb", TaggedDelegate(26, null, null).join(listOf("a", "b")))
        // A null element makes join throw NullPointerException.
        assertThrows(NullPointerException::class.java) { TaggedDelegate(",").join(listOf("a", null)) }
    }

    // TD-23..TD-25: analytics events become breadcrumbs once a handler is registered
    @Test
    fun breadcrumbs() {
        // Breadcrumb writes go through this executor. Shutting it down and awaiting termination
        // below lets the queued write finish before the log is read.
        val common = Executors.newSingleThreadExecutor()
        // The core's start time lies 1000 ms in the past, which the time check below relies on.
        val core = CrashCore(System.currentTimeMillis() - 1000L, CrashWorkers(common, InlineExecutor(0)))
        val d = TaggedDelegate(5)
        // This event comes before any handler is registered and is dropped, so the log ends up
        // holding only "buy".
        d.onEvent("dropped", Bundle())
        d.registerHandler(BreadcrumbHandler(core))
        d.onEvent("buy", Bundle().apply { putInt("n", 2) })
        common.shutdown()
        common.awaitTermination(5, TimeUnit.SECONDS)
        // single() fails unless exactly one entry was logged.
        val (time, message) = core.log.single()
        assertTrue(time >= 1000L)
        // A breadcrumb is "$A$:" followed by the event as JSON with its name and parameters.
        assertEquals("\$A\$:{\"name\":\"buy\",\"parameters\":{\"n\":2}}", message)
        // With a null name, only the "parameters" key is written.
        assertEquals("{\"parameters\":{}}", TaggedDelegate.toEventJson(null, Bundle()))
    }

    // TD-26: the grants reach the oldest request's fragment
    @Test
    fun permissionResultReachesFragment() {
        val fm = W_2()
        val got = ArrayList<Any>()
        // Only "f1" is registered as an active fragment; "gone" names no fragment.
        fm.c.active["f1"] = object : Fragment() {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                got.add(listOf(requestCode, permissions.toList(), grantResults.toList()))
            }
        }
        // Pending requests, oldest first: f1 with code 7, then "gone" with code 8.
        fm.E.addAll(listOf(Q_2("f1", 7), Q_2("gone", 8)))
        val d = TaggedDelegate(fm, 0)
        // The first result reaches f1 with code 7, keys in map order, and grants as 0 for true and
        // -1 for false; linkedMapOf keeps the key order fixed.
        d.onResult(linkedMapOf("a" to true, "b" to false))
        // Two more results deliver nothing further, since the final check finds a single delivery.
        repeat(2) { d.onResult(mapOf("a" to true)) }
        assertEquals(listOf(listOf(7, listOf("a", "b"), listOf(0, -1))), got)
    }

    // TD-27..TD-30: init step and layout bounds
    @Test
    fun initStepAndBounds() {
        val scope = object : InitScope {}
        // The init step runs the function on the given scope and returns its value.
        assertEquals("ran $scope", TaggedDelegate(ValueFunction { "ran $it" }, 0).execute(scope))
        // The host has left padding 10 and right padding 16 and is laid out 400 wide.
        val host = FrameLayout(ctx).apply { setPadding(10, 0, 16, 0) }
        host.layout(0, 0, 400, 100)
        val child = View(ctx).also { host.addView(it) }
        // The child has margins of 4 and insets of 8 on each side, and is laid out from 100 to
        // 300.
        child.layoutParams = ChildLayoutParams(0, 0).apply { setMargins(4, 0, 4, 0); insets.set(8, 0, 8, 0) }
        child.layout(100, 0, 300, 50)
        val d = TaggedDelegate(ChildLayoutManager(host), 0)
        // The parent start is the left padding, 10, and the parent end is 400 − 16 = 384. The
        // child's start is 100 − 4 − 8 = 88 and its end is 300 + 4 + 8 = 312.
        assertEquals(listOf(10, 384, 88, 312), listOf(d.parentStart(), d.parentEnd(), d.childStart(child), d.childEnd(child)))
        // Asking for an index past the single child returns null.
        assertEquals(listOf(child, null), listOf(d.childAt(0), d.childAt(1)))
    }

    // TD-31, TD-32: a hover acts 200 ms later; exit cancels it
    @Test
    fun menuHover() {
        val log = ArrayList<String>()
        // Each menu logs its close and item-action calls, so the order of those calls can be
        // checked.
        fun menu(n: String) = object : MenuModel {
            override fun close(allMenusAreClosing: Boolean) { log.add("close $n") }
            override fun performItemAction(item: MenuItemModel, flags: Int) = log.add("open $n $flags")
        }
        val item = object : MenuItemModel {
            override fun isEnabled() = true
            override fun hasSubMenu() = true
        }
        val (m1, m2) = menu("1") to menu("2")
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        // Both menus are showing, with m2 after m1.
        popup.showingMenus.addAll(listOf(MenuInfo(m1), MenuInfo(m2)))
        val d = TaggedDelegate(popup, 0)
        val looper = shadowOf(Looper.getMainLooper())
        // Hovering over m1 schedules the action on the main looper. After 199 ms nothing has
        // happened; 1 ms later m2, the menu after m1, closes and m1 performs the item with flags
        // 4.
        d.onHoverEnter(m1, item)
        looper.idleFor(Duration.ofMillis(199))
        assertTrue(log.isEmpty())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("close 2", "open 1 4"), log)
        d.onHoverEnter(m2, item)
        // Exiting m2 right after entering it cancels its pending action, so 300 ms later the log
        // still has two entries.
        d.onHoverExit(m2, item)
        looper.idleFor(Duration.ofMillis(300))
        assertEquals(2, log.size)
    }

    // TD-36: JSON through the object, value and fallback encoders
    @Test
    fun encodesJson() {
        class Point(val x: Int, val y: Int?)
        // The object encoder adds x and y. Here y is null, and the output leaves it out, giving
        // {"x":1}.
        val pointEncoder: Encoder = { p, c -> c.add("x", (p as Point).x).add("y", p.y) }
        // The value encoder writes a StringBuilder as a single string with the prefix "sb:".
        val textEncoder: Encoder = { v, c -> c.add("sb:$v") }
        // The third entry is the fallback for types with no encoder; it throws IOException.
        val config = EncoderConfig(
            mapOf(Point::class.java to pointEncoder),
            mapOf(StringBuilder::class.java to textEncoder),
            { v, _ -> throw IOException("no encoder for ${v.javaClass}") },
            true,
        )
        val d = TaggedDelegate(config, 0)
        val value = mapOf("p" to listOf(Point(1, null), null), "s" to StringBuilder("z"), "e" to ConsentSource.API, "n" to 2.5)
        // A null list element is written as null, the enum by its name, and the double as 2.5.
        assertEquals("{\"p\":[{\"x\":1},null],\"s\":\"sb:z\",\"e\":\"API\",\"n\":2.5}", d.encode(value))
        // The fallback throws for Any(), and encode returns what was written before that point,
        // "[true".
        assertEquals("[true", d.encode(listOf(true, Any())))
    }

    // TD-37, TD-38: state holder
    @Test
    fun stateHolder() {
        val d = TaggedDelegate(9)
        // A fresh holder reports Uninitialized.INSTANCE.
        assertSame(Uninitialized.INSTANCE, d.currentState())
        val (v3, v4) = DataState("a", 3) to DataState("c", 4)
        val failure = ReadFailure(Exception(), 1)
        // (stored state or null for the holder as it is, update, expected)
        val rows = listOf(
            Triple(null, v3, v3), Triple(null, DataState("b", 2), v3), Triple(null, v4, v4),
            Triple(failure, v4, failure), Triple(FinalState(Exception()), v3, v3),
        )
        // Starting from the fresh holder, v3 is taken, version 2 leaves v3 in place, and v4
        // replaces it. A stored ReadFailure of version 1 is kept over v4, while a stored
        // FinalState is replaced by v3.
        for ((stored, update, expected) in rows) {
            // Rows that name a stored state first swap in a holder that already holds it.
            if (stored != null) d.target = MutableStateHolder(stored)
            d.updateState(update)
            assertSame(expected, d.currentState())
        }
        // A holder with a null state reads null, and updating it throws UnmatchedStateException.
        d.target = MutableStateHolder(null)
        assertNull(d.currentState())
        assertThrows(errors.UnmatchedStateException::class.java) { d.updateState(v3) }
    }

    // TD-39: a TOTP enrollment response becomes TotpSecretInfo
    @Test
    fun totpEnrollment() {
        val auth = FirebaseAuth()
        val d = TaggedDelegate(auth, 0)
        // The response's key, algorithm, code length 6, interval 30, deadline 99 and session all
        // reappear on the TotpSecretInfo, along with the auth instance.
        val info = (d.then(Tasks.forResult<Any?>(C0_2("sess", "KEY", 6, "SHA1", 30, 99L))) as Task<*>).result as TotpSecretInfo
        assertEquals(
            listOf("KEY", "SHA1", 6, 30, 99L, "sess", auth),
            with(info) { listOf(sharedSecretKey, hashAlgorithm, codeLength, codeIntervalSeconds, enrollmentCompletionDeadline, sessionInfo, firebaseAuth) },
        )
        val boom = Exception("x")
        // A failed task's exception is passed through as the same object.
        assertSame(boom, (d.then(Tasks.forException<Any?>(boom)) as Task<*>).exception)
        // A result of any other type throws IllegalArgumentException naming the expected response
        // type.
        val other = assertThrows(IllegalArgumentException::class.java) { d.then(Tasks.forResult<Any?>(object : w0_2 {})) }
        assertTrue(other.message!!.startsWith("Response should be an instance of StartTotpMfaEnrollmentResponse but was "))
        // An empty shared key is refused as well.
        assertThrows(IllegalArgumentException::class.java) { d.then(Tasks.forResult<Any?>(C0_2("s", "", 6, "SHA1", 30, 9L))) }
    }

    // TD-40: version 3 settings, the fallback, no version
    @Test
    fun parsesSettings() {
        // The clock is fixed at 1000 ms, so expiry times are 1000 plus the cache duration in
        // milliseconds.
        val d = TaggedDelegate(TimeProvider { 1_000L }, 0)
        val v3 = d.parseSettings(JSONObject("{\"settings_version\":3,\"cache_duration\":60,\"features\":{\"collect_anrs\":true}}"))
        // Expiry is 1000 + 60 × 1000 = 61_000. collectReports is true even though the JSON sets
        // only collect_anrs.
        assertEquals(listOf(60, 61_000L, true, true), listOf(v3.cacheDurationSeconds, v3.expiresAtMillis, v3.collectReports, v3.collectAnrs))
        val v2 = d.parseSettings(JSONObject("{\"settings_version\":2,\"cache_duration\":60}"))
        // For version 2, cache_duration is not used: the duration is 3600 s, expiring at 1000 +
        // 3_600_000 = 3_601_000, and ANR collection is off.
        assertEquals(listOf(3600, 3_601_000L, false), listOf(v2.cacheDurationSeconds, v2.expiresAtMillis, v2.collectAnrs))
        // A JSON object without settings_version throws JSONException.
        assertThrows(JSONException::class.java) { d.parseSettings(JSONObject()) }
    }

    // TD-41: startup sends stored and left-open reports
    @Test
    fun startupSendsReports() {
        val sent = ArrayList<String>()
        // The uploader records every report it sends, in order.
        val uploader = ReportUploader { sent.add(it) }
        uploader.pending.add("r1")
        val reporter = CrashReporter(uploader, CrashWorkers(Executors.newSingleThreadExecutor(), InlineExecutor(0)))
        reporter.openReports.add("r2")
        val d = TaggedDelegate(StartupTask(reporter), 0)
        // A null input gives back a task whose result is null.
        assertNull(d.then(null as Any?).result)
        // A settings input sends the stored report before the one left open, and completes
        // unsentReportsHandled.
        d.then(Settings(3, 60, 0L, true, false) as Any?)
        assertEquals(listOf("r1", "r2"), sent)
        assertTrue(uploader.pending.isEmpty() && reporter.unsentReportsHandled.task.isComplete)
    }

    // TD-10: the call parcel in order; the callback completes the task; remote errors rethrow
    @Test
    fun remoteCall() {
        var seen: List<Any?> = emptyList()
        var status = Status.RESULT_SUCCESS
        // The binder checks the "svc" interface token, reads the callback binder, records the
        // code, an int and the bundle's "k", and answers the callback with 1 followed by the
        // status before writing the reply.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("svc")
                val callback = data.readStrongBinder()
                seen = listOf(code, data.readInt(), data.readBundle()?.getString("k"))
                val answer = Parcel.obtain()
                answer.writeInt(1)
                status.writeToParcel(answer, 0)
                // The callback is called inside the transaction, so the task is already settled
                // when the reply comes back.
                callback.transact(1, answer, null, 0)
                if (status.isSuccess) reply!!.writeNoException() else reply!!.writeException(SecurityException("denied"))
                return true
            }
        }
        val d = TaggedDelegate(ServiceRequest(Bundle().apply { putString("k", "v") }), 0)
        val (ok, failed) = TaskCompletionSource<Any?>() to TaskCompletionSource<Any?>()
        d.A(RemoteClient(service, "svc"), ok)
        // The call went out with transaction code 1, an int of 1 and the request's bundle.
        assertEquals(listOf(1, 1, "v"), seen)
        assertTrue(ok.task.isSuccessful)
        status = Status.RESULT_CANCELED
        // With a canceled status, the reply carries a SecurityException that is rethrown, while
        // the task fails with an ApiException holding that status code.
        assertThrows(SecurityException::class.java) { d.A(RemoteClient(service, "svc"), failed) }
        assertEquals(status.statusCode, (failed.task.exception as ApiException).statusCode)
    }

    // TD-09: a session without a token is refused; the controller fits the API level
    @Test
    fun mediaController() {
        // Building from a session whose token is missing throws IllegalArgumentException.
        val e = assertThrows(IllegalArgumentException::class.java) { TaggedDelegate(ctx, p_2(0, null, l_2(null), null, false)) }
        assertEquals("sessionToken must not be null", e.message)
        val session = p_2(0, null, l_2(MediaSessionCompat.Token(null)), null, false)
        // The type of target depends on SDK_INT: at Robolectric's configured level it is a g_2,
        // and at 28 it is not.
        assertTrue(TaggedDelegate(ctx, session).target is g_2)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            assertFalse(TaggedDelegate(ctx, session).target is g_2)
        } finally {
            // SDK_INT is static state, so the finally block restores it even when the assertion
            // fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    /**
     * Records sample data as comma-joined bytes and commits as "at time flags size", in call
     * order, so the tests can check how data and commits interleave.
     */
    private class Output : ExtractorOutput {
        var seekMap: FixedDurationSeekMap? = null
        val samples = ArrayList<String>()

        /**
         * Keeps the most recent seek map the parser sends.
         */
        override fun seekMap(map: FixedDurationSeekMap) { seekMap = map }

        override fun sampleData(track: MkvTrack, data: ByteArray) { samples.add(data.joinToString(",")) }

        override fun sampleMetadata(track: MkvTrack, timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: CryptoInfo?) {
            samples.add("at $timeUs flags $flags size $size")
        }
    }

    private val output = Output()
    /**
     * A timecode scale of 1_000_000 makes one timecode unit 1000 µs; for example, cue time 3
     * becomes 3000 µs and block duration 2 becomes 2000 µs.
     */
    private val parser = MkvParser(output).apply { timecodeScale = 1_000_000L }
    private val mkv = TaggedDelegate(parser, 0)

    /**
     * The arguments are Ints so that values above 127 can be written; toByte keeps the low 8 bits.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    // A new track entry, registered as track 1.
    private fun track(): MkvTrack {
        // Starting element 174 creates parser.currentTrack. Registering it under 1 lets any block
        // that names track 1 find it.
        mkv.startMasterElement(174, 0L, 0L)
        return parser.currentTrack.also { parser.tracks.put(1, it) }
    }

    // Rows "id value field expected": apply the element, then read the parser's field ("t." = the current track's).
    private fun table(rows: String, apply: (Int, String) -> Unit) {
        // Rows may be split by commas or by newlines; the blank pieces left by trailing commas and
        // indentation are dropped.
        for (row in rows.split(',', '\n').map { it.trim() }.filter { it.isNotEmpty() }) {
            // The destructuring takes the first four space-separated tokens, so every row needs at
            // least four.
            val (id, value, name, expected) = row.split(" ")
            apply(id.toInt(), value)
            val owner: Any = if (name.startsWith("t.")) parser.currentTrack else parser
            val field = owner.javaClass.getDeclaredField(name.removePrefix("t.")).apply { isAccessible = true }
            // The field's toString is compared, so rows write numbers, booleans and nulls as text;
            // the whole row serves as the failure message.
            assertEquals(row, expected, field.get(owner).toString())
        }
    }

    // A Block of track 1 at relative time 0: the header from the flags byte on, then dataSize bytes.
    private fun block(header: ByteArray, dataSize: Int): ByteInput {
        // Resetting blockState to 0 makes the parser read a fresh block header.
        parser.blockState = 0
        // The header is followed by dataSize zero bytes of sample data, and the element length is
        // the whole content.
        val content = bytes(0x81, 0, 0) + header + ByteArray(dataSize)
        return ByteInput(content).also { mkv.binaryElement(161, content.size, it) }
    }

    // TD-42, TD-48..TD-50: SimpleBlock samples are written and committed at stepped times
    @Test
    fun simpleBlockCommitsSamples() {
        val t = track()
        t.type = 2
        t.defaultSampleDurationNs = 20_000_000
        t.sampleStrippedBytes = bytes(9)
        // The cluster starts at 1_000_000 µs.
        parser.clusterTimecodeUs = 1_000_000L
        // Track 1, signed timecode -2, keyframe with fixed lacing, 3 samples of 2 bytes.
        mkv.binaryElement(163, 11, ByteInput(bytes(0x81, 0xFF, 0xFE, 0x84, 2, 1, 2, 3, 4, 5, 6)))
        // Each sample is the stripped byte 9 followed by its two bytes, so its size is 3. Times
        // start at 1_000_000 − 2 × 1000 = 998_000 µs and step by the 20_000_000 ns default
        // duration, which is 20_000 µs; the keyframe shows as flags 1.
        assertEquals(
            listOf(
                "9,1,2", "at 998000 flags 1 size 3", "9,3,4", "at 1018000 flags 1 size 3",
                "9,5,6", "at 1038000 flags 1 size 3",
            ),
            output.samples,
        )
        // After all three samples are committed, the block state returns to 0.
        assertEquals(0, parser.blockState)
    }

    // TD-43..TD-48, TD-51: Block sizes with each lacing kind; unknown tracks are skipped
    @Test
    fun blockLacing() {
        track()
        // The number of sizes is the count byte plus one, or a single size when there is no count
        // byte, and the last size is what remains of dataSize. For example, 259 − 256 − 2 = 1, and
        // 8 bytes split evenly into 4 samples of 2.
        val cases = listOf(
            bytes(0x00) to listOf(3),
            bytes(0x02, 2, 255, 1, 2) to listOf(256, 2, 1),
            bytes(0x06, 2, 0x40, 5, 0xBE) to listOf(5, 4, 3),
            bytes(0x04, 3) to listOf(2, 2, 2, 2),
        )
        for ((header, sizes) in cases) {
            block(header, sizes.sum())
            // Only the first entries are compared, since the size array may be longer than the
            // sample count.
            assertEquals(sizes, parser.blockSampleSizes!!.take(sizes.size))
            // A Block stops at state 2 with its sizes read, and nothing is committed, as the check
            // after the loop confirms.
            assertEquals(2, parser.blockState)
        }
        assertTrue(output.samples.none { it.startsWith("at") })
        // This block names a track that has no entry, so the parser skips its 4 bytes and leaves
        // the state at 0.
        val unknown = ByteInput(bytes(0x89, 1, 2, 3))
        parser.blockState = 0
        mkv.binaryElement(163, 4, unknown)
        // skipFully returns false because the skip consumed every byte.
        assertFalse(unknown.skipFully(1, true))
        assertEquals(0, parser.blockState)
    }

    // TD-52..TD-58: binary elements store their bytes
    @Test
    fun binaryElementsStoreBytes() {
        val t = track()
        t.codecId = "V_VP9"
        t.blockAddIdType = 1685485123
        parser.blockState = 2
        // The state, track number and additional id are set as they would be inside a block group,
        // so that the addition element is stored.
        parser.blockTrackNumber = 1
        parser.blockAdditionalId = 4
        val data = bytes(0x12, 0x34)
        // Two bytes go to each id. The track fields, the encryption key and the block addition all
        // end up holding those bytes, and the seek entry id reads them big-endian as 0x1234.
        for (id in listOf(25506, 16877, 16981, 30322, 18402, 165, 21419)) mkv.binaryElement(id, 2, ByteInput(data))
        for (stored in listOf(t.codecPrivate, t.extraConfig, t.sampleStrippedBytes, t.projectionData, t.cryptoData!!.encryptionKey, parser.blockAdditionalData.data)) {
            assertArrayEquals(data, stored)
        }
        assertEquals(0x1234, parser.seekEntryId)
        // Other add-id types and other codecs' additions are skipped.
        t.blockAddIdType = 0
        t.codecId = "V_VP8"
        // With the track's add-id type and codec changed, both elements leave the earlier bytes in
        // place.
        for (id in listOf(16877, 165)) mkv.binaryElement(id, 2, ByteInput(bytes(7, 7)))
        assertArrayEquals(data, t.extraConfig)
        assertArrayEquals(data, parser.blockAdditionalData.data)
    }

    // TD-76..TD-118: integer elements
    @Test
    fun integerElements() {
        track()
        // Segment content starts at 40, so a seek position of 1000 reads as 1040.
        parser.segmentContentPosition = 40L
        // These starts open the parents that the cue rows need; an integer element outside its
        // parent throws, as malformedInputThrows shows.
        for (id in listOf(475249515, 187, 183)) mkv.startMasterElement(id, 0L, 0L)
        // Where an id repeats, a later value that the parser does not accept leaves the earlier
        // result in place, as with cueRelativePosition 6 and colorTransfer 99. Type 4 gives -1,
        // and the unknown id 12345 leaves timecodeScale at the 1000 set just before it.
        table(
            """
            240 5 cueRelativePosition 5, 240 6 cueRelativePosition 5, 241 7 cueClusterPosition 7,
            179 3 cueTimeUs 3000, 247 2 cueTrackNumber 2, 131 1 t.type 2,
             131 4 t.type -1, 136 0 t.flagDefault false,
            155 2 blockDurationUs 2000, 159 2 t.channelCount 2, 176 640 t.width 640,
            186 480 t.height 480, 215 3 t.number 3, 231 4 clusterTimecodeUs 4000,
            238 4 blockAdditionalId 4, 251 0 blockHasReferenceBlock true, 16871 9 t.blockAddIdType 9,
            21420 1000 seekEntryPosition 1040, 21432 3 t.stereoMode 1, 21432 7 t.stereoMode 1,
            21680 16 t.displayWidth 16, 21682 3 t.displayUnit 3, 21690 9 t.displayHeight 9,
            21930 1 t.flagForced true, 21938 10 t.bitsPerChannel 10, 21998 2 t.maxBlockAdditionId 2,
            22186 7 t.codecDelayNs 7, 22203 8 t.seekPreRollNs 8, 25188 24 t.audioBitDepth 24,
            30114 5 blockGroupDiscardPaddingNs 5, 30321 2 t.projectionType 2, 
            2352003 33 t.defaultSampleDurationNs 33, 21945 1 t.colorRange 2, 
            21946 16 t.colorTransfer 6, 21946 99 t.colorTransfer 6, 21947 99 t.hasColorInfo true,
            21947 9 t.colorSpace 6, 21948 600 t.maxContentLuminance 600, 21949 300 t.maxFrameAverageLuminance 300,
            2807729 1000 timecodeScale 1000, 12345 1 timecodeScale 1000,
            """,
        ) { id, v -> mkv.integerElement(id, v.toLong()) }
        // Cue elements are ignored once the seek map is sent.
        parser.sentSeekMap = true
        // Once sentSeekMap is set, the cue track number stays 2.
        parser.seenClusterPositionForCurrentCuePoint = false
        table("247 9 cueTrackNumber 2") { id, v -> mkv.integerElement(id, v.toLong()) }
    }

    // TD-60..TD-75: float elements
    @Test
    fun floatElements() {
        val t = track()
        // The sixteen ids receive 0.5, 1.5 and so on; the last id, 99, gets 15.5 and is only
        // required not to throw.
        val ids = listOf(181, 17545) + (21969..21978) + (30323..30325) + 99
        ids.forEachIndexed { i, id -> mkv.floatElement(id, i + 0.5) }
        val read = listOf(
            t.sampleRate, parser.durationTimecode, t.primaryRChromaticityX, t.primaryRChromaticityY, t.primaryGChromaticityX,
            t.primaryGChromaticityY, t.primaryBChromaticityX, t.primaryBChromaticityY, t.whitePointChromaticityX,
            t.whitePointChromaticityY, t.maxMasteringLuminance, t.minMasteringLuminance, t.projectionPoseYaw,
            t.projectionPosePitch, t.projectionPoseRoll,
        )
        // sampleRate and durationTimecode hold whole numbers, so 0.5 reads back as 0.0 and 1.5 as
        // 1.0; every other field keeps its half.
        assertEquals(listOf(0.0, 1.0) + (2..14).map { it + 0.5 }, read.map { it.toDouble() })
    }

    // TD-130..TD-134: string elements
    @Test
    fun stringElements() {
        // DocType is set before the track exists, and the new track still reads isWebm true; rows
        // with id 1 only read a field.
        mkv.stringElement(17026, "webm")
        track()
        // A "matroska" DocType clears the parser's isWebm.
        table(
            """
            1 x t.isWebm true, 134 A_OPUS t.codecId A_OPUS, 21358 main t.name main,
            2274716 deu t.language deu, 17026 matroska isWebm false,
            """,
        ) { id, v -> mkv.stringElement(id, v) }
    }

    // TD-119..TD-129: master element starts
    @Test
    fun masterElements() {
        mkv.startMasterElement(475249515, 0L, 0L)
        // These are set to non-default values so that the block group start, 160, visibly resets
        // them.
        parser.blockHasReferenceBlock = true
        parser.blockGroupDiscardPaddingNs = 5L
        // Each start resets its fields: a new track gets width -1, sample rate 8000, language eng
        // and flagDefault true; cue point and seek entry fields go to -1 and cue time to
        // -9223372036854775807; a Segment start stores position 40 and size 900.
        table(
            """
            174 0 t.width -1, 1 0 t.sampleRate 8000, 1 0 t.language eng,
            1 0 t.flagDefault true, 160 0 blockHasReferenceBlock false,
            160 0 blockGroupDiscardPaddingNs 0, 183 0 cueTrackNumber -1, 183 0 cueClusterPosition -1,
            183 0 cueRelativePosition -1, 187 0 cueTimeUs -9223372036854775807, 19899 0 seekEntryId -1,
            19899 0 seekEntryPosition -1, 20533 0 t.hasContentEncryption true, 21968 0 t.hasColorInfo true,
            475249515 0 seenClusterPositionForCurrentCuePoint true, 408125543 40 segmentContentPosition 40, 408125543 40 segmentContentSize 900,
            """,
        ) { id, v -> mkv.startMasterElement(id, v.toLong(), 900L) }
        // A Cluster defers the seek map while cues can be sought, else sends a duration-only one.
        parser.seekForCuesEnabled = true
        // With cue seeking enabled and cues at 500, a Cluster start sets seekForCues and sends no
        // seek map.
        parser.cuesContentPosition = 500L
        mkv.startMasterElement(524531317, 0L, 0L)
        assertTrue(parser.seekForCues)
        assertNull(output.seekMap)
        parser.seekForCuesEnabled = false
        // Without cue seeking, the duration of 7 reaches the seek map that the Cluster start
        // sends.
        parser.durationUs = 7L
        mkv.startMasterElement(524531317, 0L, 0L)
        assertEquals(7L, output.seekMap!!.durationUs)
        assertTrue(parser.sentSeekMap)
    }

    // TD-47, TD-59, TD-78..TD-97, TD-126, TD-131: error values
    @Test
    fun malformedInputThrows() {
        // All cases share one parser in this order. The TrackEntry and Cues errors come first,
        // before the Segment case creates a track.
        val cases = listOf<Pair<String, () -> Unit>>(
            "DocType avi not supported" to { mkv.stringElement(17026, "avi") },
            "Element 176 must be in a TrackEntry" to { mkv.integerElement(176, 1) },
            "Element 179 must be in a Cues" to { mkv.integerElement(179, 1) },
            "Unexpected id: 12" to { mkv.binaryElement(12, 0, ByteInput(ByteArray(0))) },
            "Multiple Segment elements not supported" to {
                track()
                mkv.startMasterElement(408125543, 1L, 1L)
                // The second Segment start is the one that throws.
                mkv.startMasterElement(408125543, 2L, 1L)
            },
            "No valid varint length mask found" to { block(bytes(0x06, 1, 0), 8) },
            "EBML lacing sample size out of range." to { block(bytes(0x06, 1, 1, 255, 255, 255, 255, 255, 255, 255), 8) },
        )
        for ((message, call) in cases) {
            assertEquals(message, assertThrows(ParserException::class.java) { call() }.message)
        }
        // Every id here is refused for its value, with a message ending in that value.
        val unsupported = listOf(20529 to 1L, 20530 to 0L, 16980 to 0L, 17029 to 0L, 17029 to 3L, 17143 to 2L, 18401 to 1L, 18408 to 2L)
        for ((id, value) in unsupported) {
            val e = assertThrows(ParserException::class.java) { mkv.integerElement(id, value) }
            assertTrue(e.message!!.endsWith(" $value not supported"))
        }
    }
}
