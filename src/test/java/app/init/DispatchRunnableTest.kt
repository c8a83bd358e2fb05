/*
 * Drives DispatchRunnable, which takes an integer kind, a target and a payload and, when run,
 * hands the payload to a kind-specific action on the target. Each test builds real collaborators
 * for one or more kinds and checks the visible effect: a log, a stored field, a completed future,
 * a written file. All tests share the Robolectric application context and the shadowed main
 * looper. The run helper dispatches synchronously, so direct effects can be asserted on the next
 * line. Work the dispatch posts to the main looper only appears after main.idle or idleFor. One
 * case uses a three-argument constructor whose argument types differ from the kind form.
 */
package app.init

import C0.*
import T6.*
import U2.*
import analytics.*
import android.content.Context
import android.os.*
import app.credentials.CredentialTypeException
import app.sharing.MultiTaskHandler
import b5.*
import c5.Worker
import channel.CallResult
import create.CreateRequestController
import engine.EngineMessenger
import extractor.FixedDurationSeekMap
import guard.CrashGuard
import inject.Producer
import listener.ResultListener
import metastore.MetaDataStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import references.ReferenceTracker
import retrieval.GetRequestController
import scheduling.DefaultScheduler
import threading.EventListenerSet
import transportruntime.*
import usermeta.UserMetadata
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.*
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * Application context from Robolectric; it is the payload for kind 0 and the context for the
     * registrar below.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the main looper, used to read the next scheduled task time and to advance or drain
     * queued work.
     */
    private val main = shadowOf(Looper.getMainLooper())
    /**
     * Builds and runs one runnable on the calling thread, so nothing here waits for another
     * thread.
     */
    private fun run(kind: Int, target: Any?, payload: Any?) = DispatchRunnable(kind, target, payload).run()

    // DR-00: the profile install is posted on the main looper 5 to 6 s later (API 28+ and older)
    @Test
    fun profileInstallPosted() {
        // Both SDK values are tried so that both sides of the version check must post with the
        // same delay.
        for (sdk in listOf(35, 27)) {
            // Overrides Build.VERSION.SDK_INT; the finally block puts back 35 so later dispatches
            // see the usual level even if run throws.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            try { run(0, null, ctx) } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35) }
            // The delay is the scheduled time minus the current uptime; a post 5000 ms ahead gives
            // 5000, which falls inside 5000..5999.
            assertTrue(main.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis() in 5000..5999)
            // Runs the posted install before the next pass, so the next nextScheduledTaskTime
            // reads the new post and not the one left from this pass.
            main.idleFor(java.time.Duration.ofSeconds(6))
        }
    }

    // DR-01..04, 06, 08..10, 16..19: the consumer, the seek map's period and the credential callbacks get the payload
    @Test
    fun passThroughTargets() {
        // Records every callback in arrival order, so the expected list below also checks that
        // dispatch order follows the table.
        val log = ArrayList<Any?>()
        // Successes are logged as the pair "ok" to the value and errors bare, so the log shows
        // which callback each kind reached.
        val cb = object : ResultListener {
            override fun onResult(o: Any?) { log += "ok" to o }
            override fun onError(o: Any?) { log += o }
        }
        val period = S0.ProgressiveMediaPeriod()
        val seekMap = FixedDurationSeekMap(5)
        // The expected log holds "e" for kinds 3, 9 and 17, so those kinds pass on the ref's
        // element rather than the ref itself.
        val ref = Ref.ObjectRef<Any?>().apply { element = "e" }
        val typed = CredentialTypeException("t")
        val response = O.CredentialResponse("type", Bundle())
        val specific = P.CredentialRequestException("g")
        val table = listOf(
            Triple(1, y0.Consumer { log += it }, "v"), Triple(2, period, seekMap), Triple(3, cb, ref), Triple(6, cb, "six"),
            Triple(8, CreateRequestController(cb), response), Triple(9, CreateRequestController(cb), ref), Triple(10, CreateRequestController(cb), typed),
            Triple(16, GetRequestController(cb), response), Triple(17, GetRequestController(cb), ref), Triple(18, GetRequestController(cb), typed), Triple(19, GetRequestController(cb), specific),
        )
        // Rows run in table order; kind 2 adds nothing to the log and is checked through the
        // period below.
        for ((kind, target, payload) in table) run(kind, target, payload)
        // Traced by row: 1 logs "v", 3 gives "e", 6 gives "six", 8 and 16 succeed with the
        // response, 9 and 17 give "e", 10 and 18 give the typed exception, and 19 gives the
        // specific one.
        assertEquals(listOf("v", "e", "six", "ok" to response, "e", typed, "ok" to response, "e", typed, specific), log)
        // The seek map is stored as the same instance, not a copy.
        assertSame(seekMap, period.seekMap)
        // Kind 4 gets an IOException as payload.
        run(4, cb, IOException("m"))
        // The error reaching the callback is a P.UnknownCredentialException carrying the
        // IOException's message "m", so kind 4 wraps the exception rather than passing it on.
        assertEquals("m", (log.last() as P.UnknownCredentialException).message)
    }

    // DR-05: [channel, message] goes out through the registrar's codec; an unregistered channel only logs the error
    @Test
    fun javaScriptChannelPostMessage() {
        // Holds the channel name's last dot-separated segment with the decoded message, one pair
        // per send.
        val sent = ArrayList<Any?>()
        // lateinit because the messenger lambda refers to the registrar before it is built; the
        // lambda only runs after the assignment.
        lateinit var registrar: MultiTaskHandler
        // Decodes each outgoing message with the registrar's own codec, so the channel instance
        // written as an identifier decodes back to the same object.
        val messenger = EngineMessenger { name, bytes, reply ->
            sent += name.substringAfterLast('.') to registrar.getCodec().decodeMessage(bytes)
            // Answers every send with a null reply, so the sending side gets a response.
            reply!!.reply(null)
        }
        registrar = MultiTaskHandler(messenger, ctx, object : webview.ApiRegistrar {})
        val tracker = registrar.secondary as ReferenceTracker
        // Removes the tracker's pending release task from its handler, so weakInstances is only
        // changed by the test.
        tracker.handler.removeCallbacks(tracker.releaseTask)
        val channel = JavaScriptChannel(JavaScriptChannelApi(registrar))
        // The channel is not yet in the tracker, so nothing is sent.
        run(5, channel, "hi")
        // Exactly one "PluginError" log entry is written, and its text before the colon is the
        // error code.
        assertEquals("missing-instance-error", ShadowLog.getLogsForTag("PluginError").single().msg.substringBefore(':'))
        // Registering the channel under id 3 makes it a known instance for the next dispatch.
        tracker.weakInstances[3L] = WeakReference(channel)
        run(5, channel, "hi")
        // One postMessage went out, with the channel itself as the first argument and the payload
        // second.
        assertEquals(listOf("postMessage" to listOf(channel, "hi")), sent)
        // Sending a known instance writes nothing to the tracker's log.
        assertTrue(ShadowLog.getLogsForTag("ReferenceTracker").isEmpty())
    }

    // DR-07: the heartbeat is queued for upload until the crash guard disables the logger
    @Test
    fun loginHeartbeat() {
        val events = InternalEventsLogger()
        val bundle = Bundle()
        // First heartbeat, logged while the logger is still enabled.
        run(7, LoginLogger(events), bundle)
        // Reporting an error for LoginLogger's class through CrashGuard disables it, so the second
        // run adds nothing.
        CrashGuard.report(LoginLogger::class.java, Error())
        run(7, LoginLogger(events), bundle)
        // Only one pending event exists: the heartbeat name paired with the same bundle instance.
        assertEquals(listOf("fb_mobile_login_heartbeat" to bundle), events.pending.map { it.first to it.second })
    }

    // DR-11: the provider goes once to the waiting handler; DR-12: the lazy set queues providers until resolved
    @Test
    fun deferredProviders() {
        // Collects what the deferred handler receives.
        val got = ArrayList<Any?>()
        val deferred = V4.OptionalProvider().apply { handler = V4.OptionalProvider.DeferredHandler { got += it } }
        val provider = Producer { 5 }
        // The first provider goes to the waiting handler and becomes the delegate.
        run(11, deferred, provider)
        // A second provider for the same OptionalProvider throws IllegalStateException, and the
        // handler is not called again.
        assertThrows(IllegalStateException::class.java) { run(11, deferred, Producer { 6 }) }
        assertEquals(listOf<Any?>(provider), got)
        assertSame(provider, deferred.delegate)
        val set = V4.LazySet()
        // While values is unset the lazy set is unresolved, so the provider is kept in providers.
        run(12, set, provider)
        // Assigning values resolves the set; from now on providers are read at once instead of
        // queued.
        set.values = HashSet()
        run(12, set, Producer { 7 })
        // Provider 7 was turned into its value 7 and not queued, while the earlier provider stays
        // in providers.
        assertEquals(setOf(provider) to setOf(7), set.providers to set.values)
    }

    // DR-13: the bus entry's handler gets the event
    @Test
    fun busDelivery() {
        val events = ArrayList<Any>()
        val event = s5.Event(String::class.java, "x")
        // The entry's executor runs nothing, yet the handler still gets the event, so kind 13
        // calls the handler directly.
        run(13, mapOf(s5.EventHandler { events += it } to Executor {}).entries.single(), event)
        assertEquals(listOf(event), events)
    }

    // DR-14: a factory thread takes the priority and policy before its task runs
    @Test
    fun threadFactoryBody() {
        // detectAll makes the policy differ from the default one, so its string shows whether it
        // was applied.
        val policy = StrictMode.ThreadPolicy.Builder().detectAll().build()
        var seen: Any? = null
        // The factory's thread reads its own priority and StrictMode policy from inside the task.
        W4.PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, policy).newThread {
            seen = Process.getThreadPriority(Process.myTid()) to StrictMode.getThreadPolicy().toString()
        }.apply { start(); join() }
        // start and join above guarantee seen is written before this comparison.
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND to policy.toString(), seen)
    }

    // DR-15: the future completes with the call's value or its exception
    @Test
    fun scheduledCallable() {
        // Two futures, one per outcome.
        val ok = W4.SettableFuture()
        val failed = W4.SettableFuture()
        val error = IOException()
        // Kind 15 calls the callable and completes the future through the Completer with 42.
        run(15, Callable { 42 }, S1.Completer(ok))
        // A throwing callable completes the future exceptionally instead of throwing from run.
        run(15, Callable { throw error }, S1.Completer(failed))
        assertEquals(42, ok.get())
        // get wraps the failure in ExecutionException, and its cause is the same IOException
        // instance.
        assertSame(error, assertThrows(ExecutionException::class.java) { failed.get() }.cause)
    }

    // DR-20..24, DR-C23: size, record, input format and disabled events in order; the format set, then cleared;
    // a disabled renderer with no playing period too
    @Test
    fun videoEvents() {
        // Each entry pairs an event with the player's state at the moment the listener ran.
        val log = ArrayList<Any?>()
        val analytics = EventListenerSet()
        // Analytics events go through the EventDispatcher into the analytics set; the player's own
        // listeners are separate.
        val player = PlayerImpl(EventListenerSet(), EventDispatcher(analytics))
        // Logs the event with player.videoSize; the expected size to size shows the player is
        // updated before its listeners run.
        player.listeners.add(VideoSizeChangedEvent.Listener { log += it to player.videoSize })
        analytics.add(object : AnalyticsEvent.Listener, B6.VideoDisabledEvent.Listener {
            override fun onEvent(kind: Int) { log += kind to player.videoFormat }
            override fun onVideoDisabled(eventTime: EventTime, counters: DecoderCounters) { log += eventTime.periodId to player.videoFormat }
        })
        // Renderer records bypass the listeners and go straight into the log.
        player.recordSink = y0.Consumer { log += it }
        // Renderer-side dispatcher posting through a main-looper handler to the player's component
        // listener.
        val renderer = E0.VideoEventDispatcher(Handler(Looper.getMainLooper()), PlayerComponentListener(player))
        val size = v0.VideoSize(640, 360)
        val record = RendererRecord()
        val format = v0.Format()
        val period = S0.MediaPeriodId("p")
        // Kind 20 reaches the dispatcher through the holder and source wrappers.
        run(20, J0.VideoSizeSourceHolder(Y0.VideoSizeSource(renderer)), size)
        // Drains the main looper so the size event reaches the log before the record.
        main.idle()
        run(21, renderer, record)
        // First with no playing period, then with one, to check that each period id reaches the
        // disabled event time.
        for (playing in listOf(null, period)) {
            player.analyticsCollector.periodTracker.playingPeriod = playing
            // Three-argument form: a format change with a decoder reuse evaluation, logged by the
            // analytics listener as 12 to the new format.
            DispatchRunnable(renderer, format, DecoderReuseEvaluation()).run()
            // Kind 24 is the disabled event; it logs the event time's period id while the format
            // is still set.
            run(24, renderer, DecoderCounters())
        }
        // Expected order: the size, the record, then for each pass the format event and the
        // disabled event, with null then period as period id.
        assertEquals(listOf(size to size, record, 12 to format, null to format, 12 to format, period to format), log)
        // After the disabled event, the player's format is cleared.
        assertNull(player.videoFormat)
        // The collector kept event times under exactly these two keys.
        assertEquals(setOf(1017, 1020), player.analyticsCollector.eventTimes.keys)
    }

    // DR-25: the session opens and takes later writes; DR-26: a changed id is stored shortened and its write queued once
    @Test
    fun crashSessionAndUserId() {
        // Fresh temporary directory, so MetaDataStore files from other runs cannot be read.
        val dir = java.nio.file.Files.createTempDirectory("m").toFile()
        // Every task handed to the worker is counted and run at once on this thread, so writes
        // finish before the assertions.
        val tasks = ArrayList<Runnable>()
        val metadata = UserMetadata("s1", MetaDataStore(dir), c5.ReportWorkers(Worker { tasks += it; it.run() }))
        val controller = CrashController(metadata)
        // Kind 25 opens session "s2"; later writes land under the s2 directory.
        run(25, controller, "s2")
        // The spaced id is stored as "u1" and queues one write.
        run(26, CrashReportingCore(controller), " u1 ")
        // The same id again changes nothing and queues no second write.
        run(26, CrashReportingCore(controller), "u1")
        assertEquals(1, tasks.size)
        // The session's user-data file holds the trimmed id as JSON.
        assertEquals("{\"userId\":\"u1\"}", File(dir, "s2/user-data").readText())
        // A 1030-character id is a change, so it queues a second write.
        run(26, CrashReportingCore(controller), "x".repeat(1030))
        // The stored id is cut to 1024 characters.
        assertEquals(2 to 1024, tasks.size to metadata.userId.reference!!.length)
    }

    // DR-27: once the activity is created, the dispatcher gets its back-invoked dispatcher, also when run after onCreate
    @Test
    fun backInvokerObserver() {
        // The controller is built but not created, so the activity has not yet passed onCreate.
        val activity = Robolectric.buildActivity(androidx.fragment.app.D_2::class.java)
        val (before, after) = List(2) { e.OnBackPressedDispatcher() }
        // Before creation nothing is set; the dispatcher only waits.
        run(27, activity.get(), before)
        assertNull(before.invokedDispatcher)
        // Creating the activity gives the waiting dispatcher its back-invoked dispatcher.
        activity.create()
        // After onCreate the dispatcher is set at once.
        run(27, activity.get(), after)
        // Both dispatchers hold the activity's own dispatcher instance.
        for (d in listOf(before, after)) assertSame(activity.get().onBackInvokedDispatcher, d.invokedDispatcher)
    }

    // DR-28: a wrapping result answers through its inner one, posted or run directly
    @Test
    fun wrappedResult() {
        val results = ArrayList<Any?>()
        // Two wrappers deep, so an answer has to pass through each inner result to reach the list.
        val outer = B6.MethodResultWrapper(B6.MethodResultWrapper(object : CallResult {
            override fun success(result: Any?) { results += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }))
        outer.success("a")
        // Runs anything success posted, so "a" is in the list before "b" is dispatched and the
        // order is fixed.
        main.idle()
        // Kind 28 answers "b" through the wrapper; no idle follows, so this path reaches the list
        // at once.
        run(28, outer, "b")
        assertEquals(listOf("a", "b"), results)
    }

    // DR-29 (else): the forced flush uploads at the highest priority; the latch is counted down even on failure
    @Test
    fun forcedFlush() {
        val uploads = ArrayList<Any>()
        // The uploader records its context's priority and count, then always throws IOException,
        // so every flush here fails after recording.
        RuntimeConfig(DefaultScheduler(Executor {}, { null }, { _, _ -> }, { _, _ -> }, { null })) { c, n -> uploads += c.priority to n; throw IOException() }
        // A transport on the "cct" backend at DEFAULT priority.
        val transport = MultiTaskHandler(TransportContextInfo("cct", null, a3.Priority.DEFAULT), null, null, null, null, 5)
        // The second exporter has a handler with no transport.
        for (exporter in listOf(i5.ReportQueue(transport), i5.ReportQueue(MultiTaskHandler()))) {
            val latch = CountDownLatch(1)
            // Kind 99 is the forced flush; the latch is the payload.
            run(99, exporter, latch)
            // The latch is at zero after both runs, even though the upload threw.
            assertEquals(0L, latch.count)
        }
        // One upload, at HIGHEST rather than the transport's DEFAULT priority; the exporter
        // without a transport uploads nothing.
        assertEquals(listOf(a3.Priority.HIGHEST to 1), uploads)
    }
}
