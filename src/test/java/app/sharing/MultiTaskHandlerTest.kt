/*
 * Tests MultiTaskHandler, whose constructors each choose an unrelated behaviour: token fetching, a
 * topic queue, subtitle cues, component providers and factories, transport sends, key creation, a
 * webview codec, cast session stats, auth callbacks, request headers, secure-storage algorithms
 * and migration, sharing and image loading. Tests read its generic slots, primary through quinary,
 * to see the state each behaviour keeps. Every test uses the Robolectric application context and
 * shadows of the package manager and main looper. Work done on other threads is awaited with
 * idleUntil, which drains the main looper between polls.
 */
package app.sharing

import android.app.Activity
import android.app.PendingIntent
import android.content.*
import android.graphics.Bitmap
import android.net.Uri
import android.os.*
import android.util.Base64
import android.util.Log
import backends.BackendLookup
import channel.BinaryReply
import channel.CallChannel
import channel.StandardCodec
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import engine.EngineMessenger
import ciphers.*
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.cast.A0_2
import com.google.android.gms.internal.cast.M_2
import com.google.android.gms.internal.cast.S2_2
import com.google.android.gms.internal.cast.T2_2
import com.google.android.gms.internal.cast.a_2
import com.google.android.gms.internal.cast.c_2
import com.google.android.gms.internal.cast.f1_2
import com.google.android.gms.internal.cast.s0_2
import com.google.android.gms.internal.cast.u0
import com.google.android.gms.internal.cast.w0_2
import com.google.android.gms.internal.firebase_auth_api.*
import com.google.android.gms.internal.measurement.T6_2
import com.google.android.gms.tasks.Tasks
import components.QualifiedKey
import constants.ConstantProvider
import core.CoreApp
import encrypted.EncryptedPrefs
import events.LogEvent
import events.PayloadEncoding
import events.PayloadTransformer
import events.ScheduleCallback
import eventstore.EventStorage
import exec.InlineExecutor
import files.SharedFileProvider
import execution.ExecutionContext
import headers.HeaderProviders
import heartbeat.HeartbeatController
import inject.CachingProducer
import inject.Producer
import installations.InstallationIdService
import installations.InstallationIdSource
import java.io.*
import java.lang.ref.WeakReference
import java.net.*
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.zip.GZIPInputStream
import javax.crypto.*
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import references.ReferenceTracker
import scheduling.DefaultScheduler
import securestorage.*
import sessions.*
import settings.EventPublisher
import settings.SessionCoordinator
import settings.SessionDatastore
import settings.SettingsRepository
import share.ShareCallHandler
import share.ShareResultManager
import support.CipherProviderAdapter
import syncing.SyncGuard
import transportruntime.*
import ttml.*
import webview.ApiRegistrar
import workplan.WorkPlanner

@RunWith(RobolectricTestRunner::class)
class MultiTaskHandlerTest {
    /**
     * Application context shared by all tests.
     */
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Empty options shared by the secure-storage tests.
     */
    private val opts = StoreOptions(emptyMap())
    /**
     * The app id's second segment gives the sender "1234" seen by fetchToken, and the whole id is
     * sent as the GMPID header.
     */
    private fun app(components: Map<Class<*>, Producer> = emptyMap()) = CoreApp(ctx, CoreApp.Options("1:1234:android:ab"), components)

    /**
     * Mockito mock of the reified type.
     */
    private inline fun <reified T> m(): T = mock(T::class.java)

    /**
     * Polls up to 500 times, draining the main looper and then sleeping 10 ms, so it fails after
     * about 5 s of sleep plus idle time.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns as soon as the condition holds; background threads can finish between polls.
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    // MT-01..MT-03: the installation-id path only with the manifest flag and services >= 261200000, else the RPC path
    @Test
    fun fetchToken() {
        // The services package gets a service with a REGISTER filter, so the started-service
        // intent has a target.
        val pm = shadowOf(ctx.packageManager)
        val gms = ComponentName("com.google.android.gms", "Register")
        pm.addServiceIfNotPresent(gms)
        pm.addIntentFilterForService(gms, IntentFilter("com.google.android.c2dm.intent.REGISTER"))
        // Flag off at the threshold, flag on one version below it, and both together; only the
        // last takes the installation-id path.
        for ((flag, version, viaId) in listOf(Triple(false, 261200000L, false), Triple(true, 261199999L, false), Triple(true, 261200000L, true))) {
            // The manifest flag is read from the application's metadata bundle.
            pm.getInternalMutablePackageInfo(ctx.packageName).applicationInfo!!.metaData =
                Bundle().apply { putBoolean("firebase_messaging_installation_id_enabled", flag) }
            pm.getInternalMutablePackageInfo(gms.packageName).longVersionCode = version
            val a = app()
            // Builds the fetch handler from a fresh app, ID service, RPC and metadata.
            val h = MultiTaskHandler(ctx, a, InstallationIdService(ctx), MessagingRpc(a, ctx), MessagingMetadata(ctx))
            assertEquals(flag, h.isInstallationIdEnabled())
            val task = h.fetchToken()
            var sent: Intent? = null
            // Waits until the request intent has been started.
            idleUntil { sent = shadowOf(ctx).nextStartedService; sent != null }
            assertEquals("1234", sent!!.getStringExtra("sender"))
            // The "appid" extra is present only on the installation-id path.
            assertEquals(viaId, sent!!.getStringExtra("appid") != null)
            val reply = Message.obtain().apply { data = Bundle().apply { putString("registration_id", "tok$version") } }
            // Replies through the messenger the request carried, the way the registration service
            // would.
            sent!!.getParcelableExtra("google.messenger", Messenger::class.java)!!.send(reply)
            idleUntil { task.isComplete }
            // The task completes with the reply's token, "tok261200000" in the last case.
            assertEquals("tok$version", task.result)
        }
    }

    // MT-04 (and ActionRunnable kind 3's format): split on the separator, empty parts dropped; no separator, no items
    @Test
    fun loadTopicQueue() {
        val prefs = ctx.getSharedPreferences("q", 0)
        // "S!a,,S!b," splits on commas into two items, the empty part dropped; "S!a" with no comma
        // gives an empty queue.
        for ((stored, items) in listOf("S!a,,S!b," to listOf("S!a", "S!b"), "S!a" to emptyList())) {
            prefs.edit().putString("topic_operation_queue", stored).commit()
            val h = MultiTaskHandler.loadTopicQueue(prefs, ScheduledThreadPoolExecutor(1))
            assertEquals(items, (h.quaternary as ArrayDeque<*>).toList())
        }
    }

    // MT-06..MT-08: sorted unique event times, bisection, image cues, then text cleaned around removed spans
    @Test
    fun ttmlCues() {
        // Defaults of -1 for times mean a node has no timing of its own.
        fun node(tag: String, text: String? = null, start: Long = -1, end: Long = -1, region: String? = null, image: String? = null,
                 style: String? = null, vararg kids: StyleNode) = StyleNode(tag, text, start, end, region, image, style, kids.toList())
        // p1 covers 10..30 in r1 with a ruby-styled span and a line break between runs.
        val p1 = node("p", start = 10, end = 30, region = "r1", kids = arrayOf(
            node("span", "a  "), node("span", "x", style = "ruby"), node("span", "  b "), node("br"), node("span", " c")))
        val p2 = node("p", start = 20, end = 30, region = "r1", kids = arrayOf(node("span", "z")))
        // The div covers 0..10 in region r2 and shows an image.
        val root = node("body", kids = arrayOf(p1, p2, node("div", start = 0, end = 10, region = "r2", image = "img")))
        val regions = hashMapOf(
            "r1" to RegionStyle(0.1f, 0, 0, 0.2f, 0.8f, 0.3f, 1, 0.05f, Int.MIN_VALUE),
            "r2" to RegionStyle(0.5f, 0, 1, 0.5f, 0.4f, 0.25f, 1, 0.05f, Int.MIN_VALUE),
        )
        // A 2x2 PNG, Base64-encoded below as the image source.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The "ruby" style is marked removable, so its text is left out of cues.
        val h = MultiTaskHandler(root, hashMapOf("ruby" to RemovableSpan()), regions, hashMapOf("img" to Base64.encodeToString(png, 0)))
        // Start and end times of all nodes, sorted with duplicates removed: 10 and 30 each occur
        // twice, leaving 0, 10, 20, 30.
        assertEquals(listOf(0L, 10L, 20L, 30L), (0 until h.eventCount()).map(h::eventTime))
        // Index of the first event time at or after t: 0 gives 0, 5 gives 1, 20 gives 2, and 31 is
        // past the end, so -1.
        assertEquals(listOf(0, 1, 2, -1), listOf(0L, 5L, 20L, 31L).map(h::nextEventIndex))
        // At 5 only the div is active, giving one image cue.
        val image = h.cuesAt(5).single()
        assertNotNull(image.bitmap)
        // The image cue takes its size, height and line from region r2.
        assertEquals(listOf(0.4f, 0.25f, 0.5f), listOf(image.size, image.bitmapHeight, image.line))
        // At 25 both paragraphs are active in r1 and merge into one cue.
        val text = h.cuesAt(25).single()
        // The ruby "x" is removed, "a  " and "  b " collapse to "a b", the break becomes a
        // newline, " c" loses its space, and p2's "z" follows on its own line.
        assertEquals("a b\nc\nz", text.text.toString())
        // Line, size and text size come from region r1.
        assertEquals(listOf(0.1f, 0.8f, 0.05f), listOf(text.line, text.size, text.textSize))
    }

    // MT-09..MT-12: sessions provider, coordinator, scheduler (the cached values asked for once), auth component factory
    @Test
    fun providersAndFactories() {
        val a = app()
        var asked = 0
        // Counts how often the repository factory runs.
        val repository = CachingProducer { asked++; m<SettingsRepository>() }
        val ids = ConstantProvider(m<InstallationIdSource>())
        val provider = MultiTaskHandler(ConstantProvider(a), ids, repository, CachingProducer { m<SessionConfig>() },
            ConstantProvider(m<ExecutionContext>()), 3)
        // Kind 3 builds a sessions component holding the app.
        assertSame(a, (provider.get() as SessionsComponent).app)
        assertSame(repository.get(), (provider.get() as SessionsComponent).settings)
        // Two get calls and a direct repository.get still ran the factory once, so the value is
        // cached.
        assertEquals(1, asked)
        // Kind 4 builds a session coordinator.
        val coordinator = MultiTaskHandler(CachingProducer { m<SessionDetails>() }, ids, CachingProducer { m<AppInfoSource>() },
            CachingProducer { m<SessionDatastore>() }, CachingProducer { m<EventPublisher>() }, 4).get() as SessionCoordinator
        // The coordinator holds the installations value from the constant provider.
        assertSame(ids.value, coordinator.installations)
        val executor = InlineExecutor(0)
        // Kind 5 builds a scheduler from five providers.
        val scheduler = MultiTaskHandler(Producer { executor }, Producer { m<BackendLookup>() },
            Producer { m<WorkPlanner>() }, Producer { m<EventStorage>() },
            Producer { m<SyncGuard>() }, 5).get() as DefaultScheduler
        assertSame(executor, scheduler.executor)
        // Five equal keys, so only order and count can tell the results apart.
        val keys = (1..5).map { QualifiedKey(Int::class.java, String::class.java) }
        val factory = MultiTaskHandler(keys[0], keys[1], keys[2], keys[3], keys[4], 5)
        // The factory resolves each key in turn; an identity resolver returns the five keys in
        // order.
        assertEquals(keys, factory.create { key -> key })
    }

    // MT-47: the payload transformed and encoded, stored with the event's priority, the callback told; failures
    @Test
    fun transportSend() {
        val stored = ArrayList<Any>()
        val errors = ArrayList<Exception?>()
        // Backend lookup succeeds only for "cct"; the fifth argument runs the guarded block at
        // once, so the send completes synchronously.
        val scheduler = DefaultScheduler(InlineExecutor(0), { name -> if (name == "cct") name else null }, { _, attempt -> stored += attempt },
            { c, e -> stored.add(listOf(c.priority, e)) }, { it() })
        fun handler(backend: String, transformer: PayloadTransformer?) =
            MultiTaskHandler(TransportContextInfo(backend, null, a3.Priority.DEFAULT), "name", PayloadEncoding("proto"), transformer, RuntimeConfig(scheduler) { _, _ -> }, 5)
        // A HIGHEST-priority event on a DEFAULT-priority transport, with a transformer turning the
        // string into bytes.
        handler("cct") { (it as String).toByteArray() }.send(LogEvent("hi", a3.Priority.HIGHEST, 7, LogEvent.ProductData("pd")), ScheduleCallback { errors += it })
        // Persistence comes first and the attempt second, so the event is stored before the
        // attempt is recorded.
        val (persisted, attempt) = stored
        val (priority, event) = persisted as List<*>
        val fields = event as List<*>
        // The stored priority is the event's HIGHEST and not the transport's DEFAULT; the attempt
        // is 1, and name, code 7 and product data are kept.
        assertEquals(listOf(a3.Priority.HIGHEST, 1, "name", 7, "pd"), listOf(priority, attempt, fields[0], fields[1], fields[6]))
        // The payload holds the transformer's bytes.
        assertArrayEquals("hi".toByteArray(), (fields[2] as EncodedPayload).bytes)
        // "none" has no backend.
        handler("none") { ByteArray(0) }.send(LogEvent(null, a3.Priority.DEFAULT, null, null), ScheduleCallback { errors += it })
        // The first send reported success with a null error.
        assertNull(errors[0])
        // An unknown backend reaches the callback as IllegalArgumentException, not as a throw.
        assertTrue(errors[1] is IllegalArgumentException)
        // With no transformer the send throws NullPointerException to the caller instead of using
        // the callback.
        assertThrows(NullPointerException::class.java) { handler("cct", null).send(LogEvent(null, a3.Priority.DEFAULT, null, null)) {} }
    }

    // MT-27: RAW prefix without id, other prefixes with one, printable type URL only
    @Test
    fun protoKeyRules() {
        // Key value wrapped around one byte.
        val value = Q0_2(byteArrayOf(1))
        // The type URL, value and id pass through to the key.
        val key = MultiTaskHandler.createProtoKey("type.googleapis.com/k", value, V1_2.SYMMETRIC, d2_2.a, 5)
        // The key keeps its kind, type URL, value and id 5.
        assertEquals(listOf(13, "type.googleapis.com/k", value, 5), listOf(key.kind, key.primary, key.secondary, key.quinary))
        // Each row breaks one rule: an id given with prefix d2_2.e, no id with d2_2.a, or a type
        // URL containing a space.
        for ((url, prefix, id) in listOf(Triple("t", d2_2.e, 1), Triple("t", d2_2.a, null), Triple("t u", d2_2.e, null))) {
            assertThrows(GeneralSecurityException::class.java) { MultiTaskHandler.createProtoKey(url, value, V1_2.SYMMETRIC, prefix, id) }
        }
    }

    // MT-28: the reporting holder keeps a non-empty map and refuses an empty one
    @Test
    fun reportingHolderMap() {
        // Empty reporter implementation.
        val reporter = object : metrics.Reporter {}
        // A non-empty map is kept as quinary.
        assertEquals(mapOf("k" to 1), MultiTaskHandler(reporter, T6_2(), hashMapOf("k" to 1)).quinary)
        // An empty map is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { MultiTaskHandler(reporter, T6_2(), HashMap<String, Int>()) }
    }

    // MT-48, MT-16: the task's exception or a stand-in; errors logged with their stack trace
    @Test
    fun taskExceptionAndLogError() {
        val e = IOException("x")
        // A failed task yields its own exception instance.
        assertSame(e, MultiTaskHandler.taskException(Tasks.forException<Any>(e)))
        // A task that succeeded yields an exception whose cause carries "Unexpected Error".
        assertEquals("Unexpected Error", MultiTaskHandler.taskException(Tasks.forResult(1)).cause!!.message)
        // Writes the exception at error level under the "WebChromeClientImpl" tag.
        MultiTaskHandler.logError(e)
        val log = ShadowLog.getLogsForTag("WebChromeClientImpl").single()
        assertEquals(Log.ERROR, log.type)
        // The message holds the class name, the message and then the stack trace.
        assertTrue(log.msg.startsWith("IOException, Message: x, Stacktrace: java.io.IOException: x"))
    }

    // MT-13..MT-15: one codec, writing known instances as identifiers in the standard format; posting to the main thread
    @Test
    fun webviewRegistrar() {
        // Messenger that neither sends nor registers anything; only the codec and posting are
        // tested.
        val messenger = object : channel.Messenger {
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {}
            override fun setMessageHandler(channel: String, handler: channel.BinaryHandler?) {}
        }
        val h = MultiTaskHandler(messenger, ctx, object : ApiRegistrar {})
        val codec = h.getCodec()
        // The codec is created once and then returned again.
        assertSame(codec, h.getCodec())
        val instance = Any()
        (h.secondary as ReferenceTracker).weakInstances[5L] = WeakReference(instance)
        // Encodes a list holding the known instance, a string and a double.
        val buffer = codec.encodeMessage(listOf(instance, "a", 1.5))!!
        val bytes = ByteArray(buffer.position()).also { buffer.flip(); buffer.get(it) }
        // Checks the first 16 encoded bytes against a fixed sequence.
        assertArrayEquals(byteArrayOf(12, 3, -128, 4, 5, 0, 0, 0, 0, 0, 0, 0, 7, 1, 97, 6), bytes.copyOf(16))
        // Decoding turns the identifier back into the same registered instance.
        assertEquals(listOf(instance, "a", 1.5), codec.decodeMessage(ByteBuffer.wrap(bytes)))
        // From Dart, a small identifier comes as an int
        assertSame(instance, codec.decodeMessage(ByteBuffer.wrap(byteArrayOf(-128, 3, 5, 0, 0, 0))))
        var ran = 0
        // Posting from the application context queues the task on the main looper.
        h.postToMainThread { ran++ }
        // Not yet run; only the idle below runs it.
        assertEquals(0, ran)
        shadowOf(Looper.getMainLooper()).idle()
        // With an activity context the task had run by the next line, with no idle between.
        MultiTaskHandler(messenger, Robolectric.buildActivity(Activity::class.java).get(), object : ApiRegistrar {}).postToMainThread { ran++ }
        assertEquals(2, ran)
    }

    // MT-17..MT-20: events join or start sessions; flushSession sends the stats with code 233 and clears the session
    @Test
    fun castAnalytics() {
        // The logger records each sent event with its code.
        val logger = M_2()
        val h = MultiTaskHandler(logger, c_2(), "tag")
        val first = h.getOrCreateSession()
        // The session is created once and then reused.
        assertSame(first, h.getOrCreateSession())
        // The event time is 40 past the session's start field h; it is stored as the offset 40.
        MultiTaskHandler.addEvent(h, T2_2(1, first.h + 40, 3, null))
        // With the dash removed, the id is read as hex, giving 0x1234abcd0000.
        first.k = "1234abcd-0000"
        first.c.addAll(listOf(a_2(2, 50, 10), a_2(9, 50, 10)))
        first.d.addAll(listOf(f1_2("seek", 1, 2, 30, 20, 10), f1_2("bogus", 1, 2, 3, 4, 0)))
        // An event of type 2 sends the session's stats.
        MultiTaskHandler.addEvent(h, T2_2(2, 0, null, null))
        // Exactly one send so far, with its event and code.
        val (event, code) = logger.sent.single()
        val stats = event.fields["q"] as w0_2
        assertEquals(listOf(233, "tag", 0x1234abcd0000L), listOf(code, event.fields["y"], stats.fields["n"]))
        // The first entry under "o" holds the 40 offset.
        assertEquals(40, ((stats.fields["o"] as List<*>)[0] as u0).fields["m"])
        // Each entry under "q" has its "n" field derived from the a_2 added above.
        assertEquals(listOf(3, 1), (stats.fields["q"] as List<*>).map { (it as A0_2).fields["n"] })
        // Each entry under "p" has its "q" field derived from the f1_2 added above.
        assertEquals(listOf(6, 1), (stats.fields["p"] as List<*>).map { (it as s0_2).fields["q"] })
        // After the send the session is still held, with one entry in b.
        assertEquals(1, (h.quaternary as S2_2).b.size)
        // flushSession sends again and drops the session.
        h.flushSession()
        assertNull(h.quaternary)
        assertEquals(2, logger.sent.size)
    }

    /**
     * Callback double that logs status codes, token and user pairs, and string statuses in call
     * order.
     */
    private class Outcome(api: Y3_2) : i_2(api), z_2 {
        val got = ArrayList<Any?>()
        override fun a(status: Status) { got += status.statusCode }
        override fun o(token: l0_2, user: i0_2) { got.add(listOf(token, user)) }
        override fun zza(status: String) { got += status }
        override fun p(g: G_2) {}
    }

    // MT-21..MT-24: errors forwarded or mapped to a Status; account replies update the user or go on to the api
    @Test
    fun authCallbacks() {
        // Api double that records the calls passed on to it.
        val api = Y3_2()
        val out = Outcome(api)
        // Old token: refresh, id, 60 and type "Bearer".
        val token = l0_2("refresh", "id", 60L, "Bearer")
        // User whose email and display name the reply updates.
        val user = i0_2().apply { b = "old@x"; d = "Old" }
        // Changes the email and asks to delete the display name and a passkey.
        val request = auth.UserProfileRequest(1).apply { email = "new@x"; deleteAttributes.a.addAll(listOf("DISPLAY_NAME", "delete_passkey")) }
        // The six-argument form applies the request to the user and token when the reply arrives.
        val set = MultiTaskHandler(request, out, out, user, token, api)
        // Reply with provider "google.com", new id and refresh tokens and a lifetime of 90.
        set.p(com.google.android.gms.internal.firebase_auth_api.u0(h0_2(1).apply { a.add("google.com") }, "newId", "newRefresh", 90))
        val (newToken, sameUser) = out.got.removeAt(0) as List<*>
        newToken as l0_2
        // The new token takes the reply's values as a Long lifetime and keeps the old type
        // "Bearer".
        assertEquals(listOf("newRefresh", "newId", 90L, "Bearer"), listOf(newToken.a, newToken.b, newToken.c, newToken.d))
        // The same user instance is passed on.
        assertSame(user, sameUser)
        // Email replaced, display name removed by the delete attribute, the m field set, and the
        // reply's providers stored.
        assertEquals(listOf("new@x", null, L1_2.e, listOf("google.com")), listOf(user.b, user.d, user.m, user.f!!.a))
        // The five-argument form passes its request on to the api when users are returned.
        val get = MultiTaskHandler(request, out, out, token, api)
        // The unlink form removes the "password" provider using the token.
        val unlink = MultiTaskHandler(out, out, token, "password", out)
        val users = g0_2(h0_2(1).apply { a.add(user) })
        get.p(users)
        unlink.p(users)
        // The get handler passed on its own request instance.
        assertSame(request, api.calls[0].primary)
        val unlinkRequest = api.calls[1].primary as auth.UserProfileRequest
        // The unlink request carries the token's id and the provider to delete.
        assertEquals(listOf("id", listOf("password")), listOf(unlinkRequest.idToken, unlinkRequest.deleteProviders.a))
        // An empty user list is reported as a string status rather than passed on.
        get.p(g0_2(h0_2(1)))
        unlink.p(g0_2(h0_2(1)))
        // Plain error strings pass through unchanged for set and get.
        set.zza("A")
        get.zza("B")
        // Unlink maps this error code to a Status, logged as code 17007.
        unlink.zza("EMAIL_EXISTS : taken")
        // The empty lists gave "No users" and "No users.", then the two strings and the mapped
        // code.
        assertEquals(listOf("No users", "No users.", "A", "B", 17007), out.got)
    }

    // MT-25, MT-26: request headers from the app, heartbeats awaited off the main thread, the locale used once
    @Test
    fun requestHeaders() {
        // Heartbeat controller with its own single-thread executor.
        val controller = HeartbeatController(ctx, Executors.newSingleThreadExecutor())
        // Seeds one heartbeat under user agent "ua-1".
        controller.heartbeats["ua-1"] = mutableSetOf("2024-01-01")
        // The app supplies header providers backed by that controller.
        val a = app(mapOf(HeaderProviders::class.java to Producer { HeaderProviders({ controller }, { null }) }))
        // "X" is the version placed in the client version header.
        val h = MultiTaskHandler(ctx, a, "X")
        // Locale used for the next request.
        h.quinary = "de-DE"
        val connection = URL("http://localhost/").openConnection() as HttpURLConnection
        // Run on a separate thread and joined, since heartbeats are awaited off the main thread.
        thread { h.addHeaders(connection) }.join()
        val headers = listOf("X-Android-Package", "X-Client-Version", "X-Firebase-Locale", "X-Firebase-GMPID").map(connection::getRequestProperty)
        // Package name, the client version built around "X", the locale and the whole app id.
        assertEquals(listOf(ctx.packageName, "Android/Fallback/X/FirebaseCore-Android", "de-DE", "1:1234:android:ab"), headers)
        // The client header is URL-safe Base64 of gzip data that must contain "ua-1".
        val heartbeat = GZIPInputStream(Base64.decode(connection.getRequestProperty("X-Firebase-Client"), Base64.URL_SAFE).inputStream())
        assertTrue(String(heartbeat.readBytes()).contains("ua-1"))
        // The locale is cleared after one request.
        assertNull(h.quinary)
    }

    // MT-33, MT-37, MT-38: saved pair (defaults when absent), current pair (default below its SDK), saved only once
    @Test
    fun algorithmSelection() {
        // Empty at first, so the saved pair starts at its defaults.
        val prefs = ctx.getSharedPreferences("alg", 0)
        val h = MultiTaskHandler(prefs, "AES_GCM_NoPadding_BIOMETRIC", "AES_GCM_NoPadding", opts)
        val gcm = listOf(KeyAlgorithm.AES_GCM_NoPadding, StorageAlgorithm.AES_GCM_NoPadding)
        val defaults = listOf(KeyAlgorithm.RSA_ECB_PKCS1Padding, StorageAlgorithm.AES_CBC_PKCS7Padding)
        // The saved pair is read back as the RSA and CBC defaults, and the current pair is GCM.
        assertEquals(defaults + gcm, listOf(h.primary, h.secondary, h.tertiary, h.quaternary))
        // Saved and current differ, so migration is needed.
        assertTrue(h.needsMigration())
        // Below the current pair's SDK level, that pair falls back to the defaults.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 22)
        try {
            val old = MultiTaskHandler(prefs, "RSA_ECB_PKCS1Padding", "AES_GCM_NoPadding", opts)
            // The saved pair is now GCM, and the current pair is the defaults because of the SDK
            // level.
            assertEquals(gcm + defaults, listOf(old.primary, old.secondary, old.tertiary, old.quaternary))
        } finally {
            // Restores the usual SDK level even if the assertion failed.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        // The SDK-22 handler did not overwrite the saved GCM pair, so asking for GCM again needs
        // no migration.
        assertEquals(false, MultiTaskHandler(prefs, "AES_GCM_NoPadding", "AES_GCM_NoPadding", opts).needsMigration())
        // The OAEP entry wraps its own data key beside the PKCS#1 one (saved) from the same key pair.
        val oaep = MultiTaskHandler(ctx.getSharedPreferences("oaep", 0), "RSA_ECB_OAEPwithSHA_256andMGF1Padding", "AES_CBC_PKCS7Padding", opts)
        // The OAEP name maps to the OAEP key algorithm.
        assertEquals(KeyAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding, oaep.tertiary)
        for (c in listOf(oaep.createSavedStorageCipher(ctx, Cipher.getInstance("AES")), oaep.createCurrentStorageCipher(ctx, Cipher.getInstance("AES")))) {
            // Saved and current storage ciphers each decrypt what they encrypt.
            assertEquals("s", String(c.decrypt(c.encrypt("s".toByteArray()))))
        }
    }

    // MT-34..MT-36, MT-39: cipher wrappers per algorithm, with real ciphers
    @Test
    fun cipherWrappers() {
        // RSA key algorithm with GCM storage.
        val h = MultiTaskHandler(ctx.getSharedPreferences("alg", 0), "RSA_ECB_PKCS1Padding", "AES_GCM_NoPadding", opts)
        // A GCM cipher already set up for encryption with a fresh key.
        val unlocked = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey()) }
        // Both storage cipher builders are tried with the unlocked cipher.
        for (c in listOf(h.createCurrentStorageCipher(ctx, unlocked), h.createSavedStorageCipher(ctx, unlocked))) {
            // Both are StandardDataCipher.
            assertTrue(c is StandardDataCipher)
            assertEquals("secret", String(c.decrypt(c.encrypt("secret".toByteArray()))))
        }
        // The saved key wrapper is not a BoundKeyWrapper.
        assertTrue(h.createSavedKeyWrapper(ctx) !is BoundKeyWrapper)
        val bound = KeyAlgorithm.AES_GCM_NoPadding.factory.create(ctx, opts)
        // A bound GCM wrapper with GCM storage is adapted as a CipherProviderAdapter.
        assertTrue(MultiTaskHandler.createCipherWrapper(ctx, bound, unlocked, StorageAlgorithm.AES_GCM_NoPadding) is CipherProviderAdapter)
    }

    // MT-29..MT-32: migration success and failure paths
    @Test
    fun migration() {
        // Records "ok" for each success and the message for each failure, in order.
        val got = ArrayList<Any?>()
        val done = object : ResultCallback {
            override fun onSuccess(result: Any?) { got += "ok" }
            override fun onFailure(e: Exception) { got += e.message }
        }
        // Encrypted preferences holding k=v to migrate.
        val encrypted = EncryptedPrefs(ctx, "enc").apply { edit().putString("k", "v").commit() }
        val plain = ctx.getSharedPreferences("plain", 0)
        val flags = ctx.getSharedPreferences("flags", 0)
        // The current pair is the biometric GCM entry.
        val config = MultiTaskHandler(ctx.getSharedPreferences("alg", 0), "AES_GCM_NoPadding_BIOMETRIC", "AES_GCM_NoPadding", opts)
        val cipher = config.createSavedStorageCipher(ctx, Cipher.getInstance("AES/GCM/NoPadding"))
        // Store backed by the encrypted preferences and the saved cipher.
        val store = SecureStore(ctx, config, encrypted, cipher)
        // Decrypts a Base64 value from the plain preferences with the store's current cipher.
        fun decrypted(key: String) = String(store.storageCipher.decrypt(Base64.decode(plain.getString(key, null), 0)))
        // Kind 16 migration on success.
        MultiTaskHandler(store, encrypted, plain, flags, done, 16).onSuccess(null)
        // After migration the store uses plain storage, the migrated flag is set, the encrypted
        // entries are gone, and k decrypts to "v".
        assertEquals(listOf(plain, true, emptyMap<String, Any>(), "v"),
            listOf(store.activeStorage, flags.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false), encrypted.all, decrypted("k")))
        // Puts k back for the failure case.
        encrypted.edit().putString("k", "v").commit()
        // A cipher that throws on encrypt makes migration fail partway.
        store.storageCipher = object : DataCipher {
            override fun encrypt(input: ByteArray): ByteArray = throw IllegalStateException()
            override fun decrypt(input: ByteArray) = input
        }
        // The failed migration leaves the store on encrypted storage.
        MultiTaskHandler(store, encrypted, plain, flags, done, 16).onSuccess(null)
        assertSame(encrypted, store.activeStorage)
        // Switches to plain storage again, so the onFailure below has something to undo.
        store.activeStorage = plain
        // Failure of the preceding step also returns the store to encrypted storage.
        MultiTaskHandler(store, encrypted, plain, flags, done, 16).onFailure(Exception())
        assertSame(encrypted, store.activeStorage)
        // Biometric: the unlocked cipher wraps the data key once; a later one, in decrypt mode, unwraps it.
        val bioKey = KeyGenerator.getInstance("AES").generateKey()
        val unlocked = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, bioKey) }
        // Kind 17 writes these entries using the unlocked cipher.
        val biometric = MultiTaskHandler(store, unlocked, hashMapOf("a" to "b", "c" to "d"), plain, done, 17)
        biometric.onSuccess(Any())
        // Both values are stored encrypted in the plain preferences.
        assertEquals(listOf("b", "d"), listOf(decrypted("a"), decrypted("c")))
        // The data key wrapped by the unlocked cipher, stored under a fixed entry.
        val wrapped = Base64.decode(ctx.getSharedPreferences("FlutterSecureKeys", 0).getString("storage_key_1_UnlockedKeyWrapper", null), 0)
        // A fresh cipher in decrypt mode unwraps the key, with the wrapped data's first 12 bytes
        // as the GCM IV and a 128-bit tag.
        store.storageCipher = config.createCurrentStorageCipher(ctx, Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.DECRYPT_MODE, bioKey, javax.crypto.spec.GCMParameterSpec(128, wrapped, 0, 12))
        })
        // The unwrapped key reads the stored value, so the same data key was used.
        assertEquals("d", decrypted("c"))
        // A biometric failure reports a cancellation message.
        biometric.onFailure(Exception())
        // The biometric path needs a non-null result and throws on null.
        assertThrows(NullPointerException::class.java) { biometric.onSuccess(null) }
        // Kind 16 reported "ok" three times, success and failure alike, then kind 17 once before
        // its failure message.
        assertEquals(listOf("ok", "ok", "ok", "ok", "Migration cancelled: Biometric authentication failed"), got)
    }

    // MT-40..MT-43: text and file shares through the chooser, grants, the cache emptied first, refusals; the share channel's answers
    @Test
    fun share() {
        // Packages granted URI access, in order.
        val grants = ArrayList<String>()
        // Records grants instead of calling the platform.
        val context = object : ContextWrapper(ctx) {
            override fun grantUriPermission(toPackage: String, uri: Uri, modeFlags: Int) { grants += toPackage }
        }
        // Activity registered for ACTION_CHOOSER, so the chooser resolves and receives the grants.
        val target = ComponentName("other.app", "Pick")
        shadowOf(ctx.packageManager).addActivityIfNotPresent(target)
        shadowOf(ctx.packageManager).addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val manager = ShareResultManager()
        // The share handler starts with no activity.
        val h = MultiTaskHandler(context, manager)
        val engine = EngineMessenger()
        val channel = "dev.fluttercommunity.plus/share"
        // Share calls reach the handler through the standard codec on this channel.
        CallChannel(engine, channel, StandardCodec.INSTANCE, null).setHandler(ShareCallHandler(h, manager))
        val answers = ArrayList<Any?>()
        val codec = messaging.PayloadCodec()
        // Encodes the method name and arguments, dispatches them, and keeps the decoded reply.
        fun call(method: String, args: Any?) = engine.dispatch(channel, ByteBuffer.wrap(ByteArrayOutputStream().also { codec.writeValue(it, method); codec.writeValue(it, args) }.toByteArray())) {
            // Skips the first reply byte, then reads values until the buffer ends; a null reply
            // stays null.
            answers += it?.let { b -> b.order(ByteOrder.LITTLE_ENDIAN).get(); buildList { while (b.hasRemaining()) add(codec.readValue(b)) } }
        }
        // Shares, then returns the intent inside the chooser.
        fun shared(args: Map<String?, Any?>): Intent {
            h.share(args)
            val chooser = shadowOf(ctx).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // Without an activity, the chooser starts with FLAG_ACTIVITY_NEW_TASK.
            assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
            return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        }
        // A blank subject is left out.
        val text = shared(mapOf("text" to "hi", "subject" to " "))
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "hi", false),
            listOf(text.action, text.type, text.getStringExtra(Intent.EXTRA_TEXT), text.hasExtra(Intent.EXTRA_SUBJECT)))
        val files = listOf("a.png", "b.jpg").map { File(ctx.filesDir, it).apply { writeText(it) }.path }
        // Two files with types image/png and image/jpeg.
        val many = shared(mapOf("paths" to files, "mimeTypes" to listOf("image/png", "image/jpeg")))
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "image/*"), listOf(many.action, many.type))
        val uri = many.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!![1]
        // Files are copied into the share cache under the app's provider authority.
        assertEquals("content://${ctx.packageName}.flutter.share_provider/cache/share_plus/b.jpg", uri.toString())
        Robolectric.setupContentProvider(SharedFileProvider::class.java, uri.authority)
        // The provider serves the copied content.
        assertEquals("b.jpg", ctx.contentResolver.openInputStream(uri)!!.reader().readText())
        // One grant to the chooser target for each file.
        assertEquals(listOf("other.app", "other.app"), grants)
        val one = shared(mapOf("paths" to files.take(1), "mimeTypes" to emptyList<String>()))
        // The cache now holds only a.png, so it was emptied before copying.
        assertEquals(listOf(Intent.ACTION_SEND, "*/*", listOf("a.png")), listOf(one.action, one.type, h.shareCacheDir().list()!!.toList()))
        // A path already inside the share cache is refused.
        assertThrows(IOException::class.java) { h.share(mapOf("paths" to listOf(File(h.shareCacheDir(), "a.png").path))) }
        // Through the channel: each call without an activity is answered "unavailable"; an empty file list fails.
        for (args in listOf(mapOf("text" to "t"), mapOf("text" to "t"), mapOf("paths" to emptyList<String>()))) call("share", args)
        // An unknown method gets a null reply.
        call("other", null)
        val unavailable = listOf("dev.fluttercommunity.plus/share/unavailable")
        // Both text shares answer "unavailable", the empty file list gives the "No files found"
        // error, and "other" gives null.
        assertEquals(listOf(unavailable, unavailable, listOf("Share failed", "Error sharing files: No files found", null), null), answers)
        // With an activity, the chooser's broadcast brings the app picked, and its result answers the call with it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With an activity set, the chooser is started for a result.
        h.secondary = activity
        call("share", mapOf("text" to "x"))
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // Request code the manager later matches.
        assertEquals(22643, chooser.requestCode)
        // FLAG_NO_CREATE returns a pending broadcast only if the share created one; sending it
        // carries the picked component.
        PendingIntent.getBroadcast(ctx, 0, Intent(ctx, SharePlusPendingIntent::class.java), PendingIntent.FLAG_NO_CREATE)!!
            .send(ctx, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, target))
        // Delivers the broadcast to the receiver by hand.
        SharePlusPendingIntent().onReceive(ctx, shadowOf(ctx).broadcastIntents.last())
        // Another request code is ignored, while 22643 is handled and answers the call.
        assertEquals(listOf(false, true), listOf(manager.onActivityResult(1, 0, null), manager.onActivityResult(22643, -1, null)))
        // The reply is the picked component, flattened.
        assertEquals(listOf("other.app/Pick"), answers.last())
    }

    // MT-44..MT-46: one fetch per new URI, the old one cancelled; the bitmap kept in the free slot, scaled to the hints
    @Test
    fun loadImage() {
        val file = File(ctx.cacheDir, "i.png")
        // 8x8 PNG to load.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val h = MultiTaskHandler(ctx)
        // Starts a fetch and keeps the task in quaternary.
        h.loadImage(Uri.fromFile(file))
        val first = h.quaternary as imageload.ImageFetchTask
        // A different URI cancels the running fetch and starts another.
        h.loadImage(Uri.parse(Uri.fromFile(file).toString() + "?v=2"))
        assertTrue(first.isCancelled)
        val second = h.quaternary
        // The same URI again keeps the current task.
        h.loadImage(Uri.parse(Uri.fromFile(file).toString() + "?v=2"))
        assertSame(second, h.quaternary)
        // The task slot is cleared when the load finishes.
        idleUntil { h.quaternary == null }
        // Without hints the bitmap keeps its 8-pixel width.
        assertEquals(8, (h.quinary as Bitmap).width)
        // With both hint dimensions, the image is scaled down to fit them
        val sized = MultiTaskHandler(ctx, imaging.ImageHints(0, 4, 4)).apply { loadImage(Uri.fromFile(file)) }
        idleUntil { sized.quaternary == null }
        // The 8x8 image is scaled down to width 4.
        assertEquals(4, (sized.quinary as Bitmap).width)
    }
}
