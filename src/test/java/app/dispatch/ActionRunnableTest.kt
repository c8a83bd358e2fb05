package app.dispatch

import analytics.*
import android.app.Activity
import android.content.*
import android.os.*
import android.text.InputType
import android.view.*
import android.widget.*
import androidx.lifecycle.*
import app.credentials.CredentialTypeException
import app.sharing.*
import callbacks.*
import channel.*
import channel.Messenger
import create.*
import events.*
import guard.CrashGuard
import idle.*
import keystore.*
import listener.ResultListener
import messaging.PayloadCodec
import metastore.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import playback.*
import references.*
import render.*
import retrieval.*
import screens.*
import selection.*
import session.*
import state.*
import sync.*
import tasks.*
import threading.*
import timers.*
import usermeta.*
import viewscan.*
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ActionRunnableTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private fun run(target: Any?, type: Int) = ActionRunnable(target, type).run()
    private fun listener(f: (Any?, Any?) -> Unit) = object : ResultListener {
        override fun onResult(o: Any?) = f(o, null)
        override fun onError(o: Any?) = f(null, o)
    }

    // AR-01, AR-15: the session id reaches the live player thread; once quit, nothing is posted
    @Test
    fun audioSessionIdAndThreadQuit() {
        val thread = HandlerThread("player").apply { start() }
        var posts = 0
        val handler = object : Handler(thread.looper) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = super.sendMessageAtTime(msg, uptimeMillis).also { posts++ }
        }
        val state = AudioSessionState(HandlerWrapper(handler))
        run(AudioPlayerHolder(ctx, state), 1)
        shadowOf(thread.looper).idle()
        assertEquals(listOf(1, state.audioSessionId), listOf(posts, state.foregroundSessionId))
        assertNotEquals(0, state.audioSessionId)
        run(thread, 15)
        thread.join(5000)
        run(AudioPlayerHolder(ctx, state), 1)
        assertEquals(1, posts)
    }

    // AR-C2, AR-02, AR-05, AR-06: events 1034 and 1028 reach the listeners, then the set is released
    @Test
    fun playerEvents() {
        val kinds = ArrayList<Int>()
        val set = EventListenerSet().apply { add(AnalyticsEvent.Listener { kinds += it }) }
        val dispatcher = EventDispatcher(set)
        ActionRunnable(ActivityHost(dispatcher), 9).run()
        run(dispatcher, 5)
        assertEquals(listOf(24, 5), kinds)
        assertEquals(setOf(1034, 1028), dispatcher.eventTimes.keys)
        set.add(ListenerEvent.Listener { kinds += it })
        run(set, 6)
        assertEquals(listOf(24, 5, 2), kinds)
    }

    // AR-03: the topic queue is saved with a separator after each item
    @Test
    fun topicQueue() {
        val prefs = ctx.getSharedPreferences("t", 0)
        val h = MultiTaskHandler(prefs, java.util.concurrent.ScheduledThreadPoolExecutor(1))
        (h.quaternary as java.util.ArrayDeque<String>).apply { add("a"); add("b") }
        run(h, 3)
        assertEquals("a,b,", prefs.getString("topic_operation_queue", null))
    }

    // AR-04: the timeout completes the task with null once and logs the action
    @Test
    fun intentTimeout() {
        val task = IntentTask(Intent("act"))
        run(task, 4)
        run(task, 4)
        assertTrue(task.taskCompletionSource.task.isSuccessful)
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseMessaging").count { it.msg == "Service took too long to process intent: act finishing." })
    }

    // AR-07: a session expires after five minutes, and the clock restarts
    @Test
    fun sessionExpiry() {
        val tracker = SessionTracker(SessionHost(SessionState())).apply { elapsedMillis = 299_999 }
        run(tracker, 7)
        assertFalse(tracker.owner.state!!.expired)
        tracker.elapsedMillis = 300_000
        run(tracker, 7)
        assertEquals(true to 0L, tracker.owner.state!!.expired to tracker.elapsedMillis)
    }

    // AR-00, AR-08..10, 13, 14, 16, 17, 19, 22..24, 28 (once), else: each reaches its target
    @Test
    fun passThroughTargets() {
        val log = ArrayList<Any?>()
        val selection = SelectionState().apply { selectedIndex = 3 }
        val frames = FrameCounter().apply { pendingFrames = 2 }
        val pending = PendingAction { log += 28 }
        val vsync = VsyncScheduler(Choreographer.getInstance())
        val table = listOf(
            0 to object : IdleTarget {},
            8 to object : TaskHolder { override fun execute() { log += 8 } },
            9 to selection,
            10 to object : DeferredAction { override fun perform() { log += 10 } },
            13 to WorkerHelper { log += 13 },
            14 to StateSink({ 14 }) { log += it },
            16 to object : ScheduledWork { override fun runScheduled() { log += 16 } },
            17 to listener { o, _ -> log += 17 to o },
            19 to object : ScreenController { override fun update() { log += 19 } },
            22 to RenderPipeline(object : FrameSink { override fun flush() { log += 22 } }),
            23 to frames, 24 to vsync, 28 to pending, 28 to pending,
            99 to CallbackDispatch({ log += it }, 99),
        )
        for ((type, target) in table) run(target, type)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertEquals(listOf(8, 10, 13, 14, 16, 17 to null, 19, 22, 28, 99), log)
        assertEquals(-1 to 1, selection.selectedIndex to frames.pendingFrames)
        assertNotEquals(0L, vsync.sampledVsyncTimeNs)
        assertThrows(ClassCastException::class.java) { run(Any(), 0) }
    }

    // AR-11: clickable, non-sensitive views with 1..300 chars of text get a listener; an Error disables the scan
    @Test
    fun clickListenerScan() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun button(text: String) = Button(activity).apply { this.text = text }
        var ownClicks = 0
        val ok = button("OK").apply { setOnClickListener { ownClicks++ } }
        val password = button("secret").apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        val empty = button("")
        val long = button("x".repeat(301))
        val row = LinearLayout(activity).apply { isClickable = true; addView(TextView(activity).apply { text = "row" }) }
        val root = LinearLayout(activity).apply { listOf(ok, password, empty, long, row).forEach(::addView) }
        activity.setContentView(root)
        val clicks = ArrayList<String>()
        ClickListeners.onClick = { name, text -> clicks += "$name $text" }
        val scanner = ViewScanner(WeakReference(activity))
        run(scanner, 11)
        assertEquals(listOf(true, false, false, false, true), listOf(ok, password, empty, long, row).map { it.hasOnClickListeners() })
        ok.performClick()
        row.performClick()
        assertEquals(1, ownClicks)
        assertEquals(listOf("OK", "row").map { "${activity.localClassName} $it" }, clicks)
        var fail = false
        root.addView(object : View(activity) { override fun isClickable() = if (fail) throw AssertionError() else false })
        fail = true
        run(scanner, 11)
        assertTrue(CrashGuard.isDisabled(ViewScanner::class.java))
        val late = button("late").also { root.addView(it, 0) }
        run(scanner, 11)
        assertFalse(late.hasOnClickListeners())
    }

    // AR-12: finishes at zero, records an error below, ignores runs once cancelled
    @Test
    fun countdown() {
        val task = CountdownTask(2)
        val seen = List(3) { run(task, 12); task.done to (task.error is IllegalStateException) }
        assertEquals(listOf(false to false, true to false, true to true), seen)
        val cancelled = CountdownTask(1).apply { this.cancelled = true }
        run(cancelled, 12)
        assertEquals(1 to false, cancelled.remaining to cancelled.done)
    }

    // AR-18: each collected instance is removed and its id sent; the drain repeats until stopped
    @Test
    fun referenceDrain() {
        val codec = PayloadCodec()
        val sent = ArrayList<Any?>()
        val messenger = object : Messenger {
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
                sent += channel.substringAfterLast('.') to codec.decodeMessage(message!!.flip())
                callback!!.reply(codec.encodeMessage(listOf("code", "msg", null))!!.flip())
            }
            override fun setMessageHandler(channel: String, handler: channel.BinaryHandler?) {}
        }
        val tracker = ReferenceTracker(CallbackAdapter(InstanceManagerApi(messenger), 28))
        with(tracker) {
            fun track(id: Long?) = TrackedReference(Any(), referenceQueue).also { ref ->
                id?.let { referenceIds[ref] = it; weakInstances[it] = ref; strongInstances[it] = Any() }
            }
            listOf(track(7L), track(null)).forEach { it.enqueue() }
            handler.removeCallbacks(releaseTask)
            run(tracker, 18)
            assertEquals(listOf("removeStrongReference" to listOf(7L)), sent)
            assertTrue(weakInstances.isEmpty() && strongInstances.isEmpty() && referenceIds.isEmpty())
            assertNull(referenceQueue.poll())
            assertTrue(ShadowLog.getLogsForTag("ReferenceTracker").single().msg.endsWith(" 7"))
            assertTrue(handler.hasCallbacks(releaseTask))
            handler.removeCallbacks(releaseTask)
            stopped = true
            track(8L).enqueue()
            run(tracker, 18)
            assertEquals(1, sent.size)
            assertFalse(handler.hasCallbacks(releaseTask))
        }
    }

    // AR-20, AR-21: selector failures reach the request callback
    @Test
    fun selectorFailures() {
        val errors = ArrayList<String?>()
        val callback = listener { _, e -> errors += (e as CredentialTypeException).message?.take(32) }
        run(CreateRequestController(callback), 20)
        run(GetRequestController(callback), 21)
        assertEquals(List(2) { "Failed to launch the selector UI" }, errors)
    }

    // AR-25: ON_PAUSE when nothing is resumed; ON_STOP only after a pause, with nothing started
    @Test
    fun processLifecycle() {
        val owner = ProcessLifecycleOwner().apply { pauseSent = false; stopSent = false; registry.currentState = Lifecycle.State.RESUMED }
        val events = ArrayList<Any>()
        owner.lifecycle.addObserver(LifecycleEventObserver { _, e -> events += e })
        events.clear()
        for ((resumed, started) in listOf(1 to 0, 0 to 1, 1 to 0)) {
            owner.apply { resumedCounter = resumed; startedCounter = started }
            run(owner, 25)
            events += owner.stopSent
        }
        assertEquals(listOf(false, Lifecycle.Event.ON_PAUSE, false, Lifecycle.Event.ON_STOP, true), events)
        assertEquals(Lifecycle.State.CREATED, owner.lifecycle.currentState)
    }

    // AR-26, AR-27: a marked user id and custom keys are written once, as JSON files
    @Test
    fun metadataWrites() {
        val dir = java.nio.file.Files.createTempDirectory("m").toFile()
        val metadata = UserMetadata("s1", MetaDataStore(dir), c5.ReportWorkers(c5.Worker {}))
        metadata.userId.set("u1", true)
        run(metadata, 26)
        val userFile = File(dir, "s1/user-data")
        assertEquals("{\"userId\":\"u1\"}", userFile.readText())
        userFile.delete()
        run(metadata, 26)
        assertFalse(userFile.exists() || metadata.userId.isMarked)
        val keys = SerializableKeysMap(metadata, true)
        keys.queuedSerializer.set(Runnable {})
        keys.map.apply { reference.keys["k"] = "v"; set(reference, true) }
        run(keys, 27)
        assertEquals(null to false, keys.queuedSerializer.get() to keys.map.isMarked)
        assertEquals("{\"k\":\"v\"}", File(dir, "s1/internal-keys").readText())
    }
}
