package app.handler

import analytics.AnalyticsEventReceiver
import app.credentials.CredentialTypeException
import app.dispatch.ActionRunnable
import app.dispatch2.DispatchHandler
import app.result.callback.ResultCallbackHandler
import app.sharing.MessageCall
import bytes.ImmutableBytes
import callback.ResultCallback
import cast.*
import channel.*
import com.google.android.gms.common.api.*
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.*
import config.ChannelBinding
import constants.ConstantProvider
import core.CoreApp
import create.CreateRequestController
import crypto.CipherFactory
import engine.EngineMessenger
import inject.Producer
import inputcontent.PlatformInputContent
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.*
import kotlinx.coroutines.*
import localization.LocaleResources
import manifest.SegmentLocation
import media.*
import messaging.PayloadCodec
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import plugin.PlatformViewTouch
import scribe.ScribeHost
import sessions.SessionsComponent
import vision.VideoSink
import android.content.*
import android.net.Uri
import android.os.*
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.io.ByteArrayOutputStream
import java.nio.*
import java.security.*

@RunWith(RobolectricTestRunner::class)
class PluginHandlerTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val sent = ArrayList<Pair<String, ByteBuffer?>>()
    private val engine = EngineMessenger { channel, message, reply -> sent += channel to message; reply?.reply(message) }
    private val codec = PayloadCodec()

    private fun envelope(b: ByteBuffer) = b.order(ByteOrder.LITTLE_ENDIAN).let {
        buildList { add(b.get().toInt()); while (b.hasRemaining()) add(codec.readValue(b)) }
    }

    // A call from Dart; the reply: JSON text, or [0, value] / [1, code, message, details]; "none" if none
    private fun call(channel: String, method: String, args: Any?, json: Boolean = false): Any? {
        val message = if (json) JSONObject().put("method", method).put("args", args).toString().toByteArray()
        else ByteArrayOutputStream().also { codec.writeValue(it, method); codec.writeValue(it, args) }.toByteArray()
        var reply: Any? = "none"
        engine.dispatch(channel, ByteBuffer.wrap(message)) { reply = it?.let { b -> if (json) String(b.array()) else envelope(b) } }
        return reply
    }

    // PH-14, PH-22, PH-23: string lookup
    @Test
    fun localization() {
        val binding = ChannelBinding()
        val ch = "flutter/localization"
        val get = "Localization.getStringResource"
        CallChannel(engine, ch, JsonCallCodec.INSTANCE, null).setHandler(PluginHandler(binding, 4))
        assertEquals("none", call(ch, get, JSONObject().put("key", "ok"), true))
        LocaleResources(object : ContextWrapper(ctx) { override fun getPackageName() = "android" }, binding)
        for ((args, reply) in listOf(
            JSONObject().put("key", "cancel") to "[\"Cancel\"]",
            JSONObject().put("key", "cancel").put("locale", "fr_FR") to "[\"Annuler\"]",
            JSONObject().put("key", "nope") to "[null]",
            JSONObject().put("locale", "fr") to "[\"error\",\"No value for key\",null]",
        )) assertEquals(reply, call(ch, get, args, true))
        assertNull(call(ch, "Localization.other", null, true))
    }

    // PH-24..PH-30: calls reach the delegate; its IllegalStateException replies the stack trace
    @Test
    fun platformViews() {
        val binding = ChannelBinding()
        val ch = "flutter/platform_views_2"
        CallChannel(engine, ch, StandardCodec.INSTANCE, null).setHandler(PluginHandler(binding, 6))
        assertEquals("none", call(ch, "dispose", mapOf("id" to 1)))
        val controller = p_2()
        val views = o_2(controller).also { binding.delegate = it }
        val touch = listOf(1, 10L, 20, 0, 1, listOf(0), listOf(1.5), 0, 0, 1.0, 2.0, 0, 0, 4098, 0, 7)
        val calls = listOf(
            "create" to mapOf("id" to 1, "viewType" to "v", "direction" to 0, "params" to byteArrayOf(5)),
            "clearFocus" to 1, "touch" to touch, "setDirection" to mapOf("id" to 1, "direction" to 1),
            "dispose" to mapOf("id" to 1),
        )
        for ((method, args) in calls) assertEquals(method, listOf(0, null), call(ch, method, args))
        assertEquals(calls.map { it.first }, views.calls.map { it[0] })
        val t = views.calls[2][2] as PlatformViewTouch
        assertEquals(listOf(7L, 2f), listOf(t.motionEventId, t.yPrecision))
        val error = call(ch, "clearFocus", 1) as List<*>
        assertEquals(listOf(1, "error"), error.take(2))
        assertTrue((error[2] as String).startsWith("java.lang.IllegalStateException: No platform view 1\n\tat "))
        assertEquals(listOf(1, "error"), (call(ch, "touch", listOf("x")) as List<*>).take(2))
        assertEquals(listOf(0, false), call(ch, "isSurfaceControlEnabled", null))
        controller.e = FlutterJNI().apply { surfaceControlEnabled = true }
        assertEquals(listOf(0, true), call(ch, "isSurfaceControlEnabled", null))
        assertNull(call(ch, "resize", null))
    }

    // PH-31..PH-34: answers by API level; handwriting starts on the view
    @Test
    fun scribe() {
        val sink = VideoSink(null)
        val ch = "flutter/scribe"
        CallChannel(engine, ch, JsonCallCodec.INSTANCE, null).setHandler(PluginHandler(sink, 0))
        assertEquals("none", call(ch, "Scribe.isFeatureAvailable", null, true))
        val imm = mock(InputMethodManager::class.java)
        `when`(imm.isStylusHandwritingAvailable).thenReturn(true)
        val view = View(ctx)
        ScribeHost(view, imm, sink)
        val need = { n: Int -> "[\"error\",\"Requires API level $n or higher.\",null]" }
        val methods = listOf("isFeatureAvailable", "startStylusHandwriting", "isStylusHandwritingAvailable")
        val sdk = Build.VERSION.SDK_INT
        try {
            for ((level, replies) in listOf(
                34 to listOf("[true]", "[null]", "[true]"),
                33 to listOf("[false]", "[null]", need(34)),
                32 to listOf("[false]", need(33), need(34)),
            )) {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
                assertEquals("API $level", replies, methods.map { call(ch, "Scribe.$it", null, true) })
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        verify(imm, times(2)).startStylusHandwriting(view)
        assertNull(call(ch, "Scribe.other", null, true))
    }

    // PH-04..PH-06, PH-21: navigation answers null; no handler, no reply; system sends JSON, decodes the (echoed) reply
    @Test
    fun engineChannels() {
        PluginHandler(engine, 0)
        assertEquals("[null]", call("flutter/navigation", "pushRoute", "/a", true))
        val sensitive = PluginHandler(engine, 8)
        assertEquals("none", call("flutter/sensitivecontent", "m", null))
        sensitive.target = Any()
        assertNull(call("flutter/sensitivecontent", "m", null))
        var reply: Any? = null
        (PluginHandler(engine, 9).target as MessageCall).send(mapOf("type" to "memoryPressure")) { reply = it }
        assertEquals("flutter/system" to "{\"type\":\"memoryPressure\"}", sent.single().let { it.first to String(it.second!!.array()) })
        assertEquals("memoryPressure", (reply as JSONObject).getString("type"))
        CallChannel(engine, "c", StandardCodec.INSTANCE, null).setHandler(PluginHandler(ResultCallback(4), 3))
        assertEquals("none", call("c", "m", null))
    }

    // PH-36: events wait for a listener on the suffixed name, then go in order; none after the end
    @Test
    fun videoEvents() {
        val ch = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"
        val events = PluginHandler.createEventChannel(engine, "abc").target as DispatchHandler
        PluginHandler.createEventChannel(engine, "")
        events.apply { success(1); error("e", "m", null) }
        assertEquals(listOf(0, null), call("$ch.abc", "listen", null))
        events.apply { success(2); endOfStream(); success(3) }
        assertEquals(listOf(0, null), call("$ch.abc", "cancel", null))
        assertEquals(listOf(0, null), call(ch, "listen", null))
        assertEquals(List(4) { "$ch.abc" }, sent.map { it.first })
        assertEquals(listOf(listOf(0, 1), listOf(1, "e", "m", null), listOf(0, 2), null), sent.map { it.second?.let(::envelope) })
    }

    // PH-01: callback, then the array, code 7; the callback's reply completes the task
    @Test
    fun castCall() {
        for ((strings, status) in listOf(arrayOf("a", "b") to Status.RESULT_SUCCESS, null to Status.RESULT_CANCELED)) {
            var seen: List<Any?> = emptyList()
            val service = object : Binder() {
                override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                    data.enforceInterface("com.google.android.gms.cast.internal.ICastService")
                    val callback = data.readStrongBinder()
                    seen = listOf(code, data.createStringArray()?.toList())
                    val answer = Parcel.obtain()
                    answer.writeInt(1).also { status.writeToParcel(answer, 0) }
                    answer.writeInt(1).also { Bundle().apply { putString("k", "v") }.writeToParcel(answer, 0) }
                    callback.transact(1, answer, null, 0)
                    reply!!.writeNoException()
                    return true
                }
            }
            val source = TaskCompletionSource<Any?>()
            PluginHandler(CastRemoteApi(), strings).A(CastClientImpl(service), source)
            assertEquals(listOf(7, strings?.toList()), seen)
            val task = source.task
            if (status.isSuccess) assertEquals("v", (task.result as Bundle).getString("k")) else assertTrue(task.exception is ApiException)
        }
    }

    // PH-03: named events reach the receiver with their params
    @Test
    fun analyticsBridge() {
        val (sdk, h, got) = Triple(AppMeasurementSdk(), DispatchHandler(), ArrayList<Any?>())
        h.receiver = object : AnalyticsEventReceiver {
            override fun onEvent(name: String?, bundle: Bundle) { got.addAll(listOf(name, bundle.getInt("v"))) }
        }
        PluginHandler(sdk, h)
        sdk.listeners.forEach {
            it.onEvent("app", "purchase", Bundle().apply { putInt("v", 3) }, 9L)
            it.onEvent("app", null, null, 9L)
        }
        assertEquals(listOf("purchase", 3), got)
    }

    // PH-08: input content as the platform type from API 25, else as the compat holder tagged 23
    @Test
    fun inputContent() {
        val uri = Uri.parse("content://a/b")
        val desc = ClipDescription("d", arrayOf("image/png"))
        assertEquals(uri, (PluginHandler(uri, desc, null).target as PlatformInputContent).info.contentUri)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 24)
        try {
            val compat = PluginHandler(uri, desc, uri).target as android.support.v4.media.session.p_2
            assertEquals(listOf(23, uri, desc, uri, false), listOf(compat.kind, compat.a, compat.b, compat.c, compat.d))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    // PH-09..PH-11
    @Test
    fun contentInfo() {
        val clip = ClipData.newPlainText("l", "t")
        val uri = Uri.parse("https://example.com/x")
        val b = PluginHandler(clip, ContentInfo.SOURCE_INPUT_METHOD)
        b.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        b.setLinkUri(uri)
        b.setExtras(Bundle().apply { putInt("k", 4) })
        val info = b.build().compat.payload as ContentInfo
        assertEquals(listOf(clip, ContentInfo.SOURCE_INPUT_METHOD, 1, uri, 4), listOf(info.clip, info.source, info.flags, info.linkUri, info.extras!!.getInt("k")))
    }

    // PH-12, PH-13
    @Test
    fun singleSegmentIndex() {
        val location = SegmentLocation("u", 0, 10)
        val s = PluginHandler(location, 12)
        assertEquals(
            listOf(0L, 0L, 0L, 0L, 500L, 1L, 1L, Long.MIN_VALUE + 1, true),
            listOf(s.getFirstSegmentNum(), s.getFirstAvailableSegmentNum(500, 9), s.getSegmentNum(77, 500), s.getTimeUs(3),
                s.getDurationUs(3, 500), s.getSegmentCount(500), s.getAvailableSegmentCount(500, 9),
                s.getNextSegmentAvailableTimeUs(500, 9), s.isExplicit()),
        )
        assertSame(location, s.getSegmentUrl(5))
    }

    // PH-15
    @Test
    fun sessionsProvider() {
        val component = mock(SessionsComponent::class.java)
        val app = CoreApp(ctx, CoreApp.Options("1"), mapOf(SessionsComponent::class.java to Producer { component }))
        assertSame(component, PluginHandler(ConstantProvider(app), 15).get())
    }

    // PH-16: always logged; posted to the listener when there is a Handler
    @Test
    fun audioSinkError() {
        val errors = ArrayList<Exception>()
        val listener = object : AudioEventListener { override fun onAudioSinkError(e: Exception) { errors += e } }
        val e = IllegalStateException("sink")
        for (handler in listOf(null, Handler(Looper.getMainLooper())))
            PluginHandler(AudioRenderer(AudioEventDispatcher(handler, listener)), 16).reportSinkError(e)
        assertTrue(errors.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(e), errors)
        assertEquals(2, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").count { it.throwable === e && it.msg == "Audio sink error" })
    }

    // PH-17: installed preferred providers in order, failures skipped; the default last
    @Test
    fun preferredProviders() {
        val gms = object : Provider("GmsCore_OpenSSL", 1.0, "") {}
        val android = object : Provider("AndroidOpenSSL", 1.0, "") {}
        val asked = ArrayList<String?>()
        val h = PluginHandler(CipherFactory { alg, p -> asked += p?.name; if (p === gms) throw NoSuchAlgorithmException() else "$alg@${p?.name}" }, 17)
        val failing = PluginHandler(CipherFactory { _, p -> throw NoSuchAlgorithmException(p?.name ?: "default") }, 17)
        try {
            assertEquals("AES@null", h.getInstance("AES"))
            Security.addProvider(gms)
            Security.addProvider(android)
            assertEquals("AES@AndroidOpenSSL", h.getInstance("AES"))
            assertEquals(listOf(null, "GmsCore_OpenSSL", "AndroidOpenSSL"), asked)
            assertEquals("default", assertThrows(NoSuchAlgorithmException::class.java) { failing.getInstance("X") }.message)
        } finally {
            Security.removeProvider(gms.name)
            Security.removeProvider(android.name)
        }
    }

    // PH-18, PH-19: a result callback gets [code, message, details] / an empty success
    @Test
    fun clearReplies() {
        val replies = ArrayList<Any?>()
        val callback = ResultCallbackHandler({ replies += it }, 12)
        PluginHandler(callback, 18).onError(CredentialTypeException("disk full"))
        PluginHandler(callback, 18).onResult("ignored")
        ActionRunnable(CreateRequestController(PluginHandler(callback, 18)), 20).run()
        assertEquals(listOf(listOf("Clear Failed", "disk full", null), listOf(null)), replies.take(2))
        assertEquals(listOf("Clear Failed", "Failed to launch the selector UI", null), (replies[2] as List<*>).map { (it as String?)?.take(32) })
    }

    // PH-20: the Task's result, exception or cancellation resumes the coroutine
    @Test
    fun taskToCoroutine() {
        val outcomes = listOf(Tasks.forResult<Any?>("v"), Tasks.forException(IllegalStateException("boom")), Tasks.forCanceled()).map { task ->
            runCatching { runBlocking { suspendCancellableCoroutine<Any?> { PluginHandler(it, 20).onComplete(task) } } }
                .fold({ it }, { if (it is CancellationException) "cancelled" else it.message })
        }
        assertEquals(listOf("v", "boom", "cancelled"), outcomes)
    }

    // PH-35, PH-37
    @Test
    fun textAndRandomBytes() {
        assertEquals("ProviderMetadata{ componentName=pkg/.Cls }", PluginHandler(ComponentName("pkg", "pkg.Cls"), 20).toString())
        val (a, b) = List(2) { (PluginHandler.ofCode(16).target as ImmutableBytes).toByteArray() }
        assertEquals(16, a.size)
        assertFalse(a.contentEquals(b))
    }
}
