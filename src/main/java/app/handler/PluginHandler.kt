package app.handler

import android.content.ClipData
import android.content.ClipDescription
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager

import binder.BaseProxy

import bridge.HandlerAdapter

import bytes.ImmutableBytes

import callback.ResultCallback

import cast.CastClientImpl
import cast.CastRemoteApi
import cast.CastServiceProxy
import binder.TaskCallbackStub

import channel.CallChannel
import channel.CallHandler
import channel.CallResult
import channel.EventStreamChannel
import channel.JsonCallCodec
import channel.JsonCodec
import channel.Messenger
import channel.MethodInvocation
import channel.StandardCodec

import client.GmsClient

import com.google.android.gms.common.api.internal.m_2
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import config.ChannelBinding

import content.ContentBuilder
import content.ContentPayload

import continuation.TaskContinuation

import crypto.CipherFactory
import crypto.ProviderStrategy

import app.dispatch2.DispatchHandler

import engine.EngineMessenger

import messages.DetailedException

import core.CoreApp

import constants.ConstantProvider

import inputcontent.PlatformInputContent

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.o_2
import io.flutter.plugin.platform.p_2

import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import javax.crypto.NoSuchPaddingException

import listener.ResultListener

import localization.LocaleResources

import logging.LogUtil

import manifest.SegmentLocation

import measurement.CredentialCallback

import media.AudioEventDispatcher
import media.AudioRenderer
import media.ContentInfoApi
import media.DispatchTask

import org.json.JSONException
import org.json.JSONObject

import W6.ResultBox

import plugin.PlatformViewRequest
import plugin.PlatformViewTouch
import plugin.ReplyResult

import inject.Producer

import random.RandomBytes

import replies.Replies

import scribe.ScribeHost

import segment.SegmentIndex

import sessions.SessionsComponent

import app.sharing.MessageCall

import app.credentials.CredentialException

import video.EventStreamHandler
import video.VideoMessageCodec

import vision.VideoSink

/**
 * Every instance carries a `kind` tag and an untyped `target`, both set by the constructor, and
 * each method casts `target` to the one type it expects. A method therefore only works on an
 * instance built by the matching constructor or kind; on any other it throws ClassCastException at
 * the cast, because Kotlin's `as` fails on a type mismatch.
 */
class PluginHandler : OnCompleteListener<Any?>, m_2, CallHandler, SegmentIndex, Producer, ContentBuilder, ProviderStrategy, ResultListener {

    /**
     * Always stores kind 2. The string array kept in `target` is later written into the parcel
     * that A sends.
     */
    constructor(api: CastRemoteApi, strings: Array<String>?) {
        this.kind = 2
        this.target = strings
    }

    /**
     * The caller picks the kind and the target. For example, createEventChannel passes 29 with a
     * DispatchHandler, and ofCode passes 24 with random bytes.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The instance registers a CredentialCallback that wraps this object with the SDK before the
     * constructor returns, so the callback can reach the stored DispatchHandler through `target`.
     */
    constructor(firebaseAnalytics: AppMeasurementSdk, h: DispatchHandler) {
        this.kind = 28
        this.target = h
        firebaseAnalytics.a(CredentialCallback(this))
    }

    /**
     * The kind selects which engine channel is wired up. Kind 8 attaches a handler to
     * "flutter/sensitivecontent" and leaves `target` null. Kind 9 keeps a MessageCall for
     * "flutter/system". Any other kind registers a ResultCallback on "flutter/navigation" and
     * keeps that channel in `target`.
     */
    constructor(messenger: EngineMessenger, kind: Int) {
        this.kind = kind
        when (kind) {
            (8) -> {
                val callHandler = HandlerAdapter(this, 7)
                CallChannel(
                    messenger,
                    "flutter/sensitivecontent",
                    StandardCodec.INSTANCE,
                    null
                ).setHandler(callHandler)
            }
            (9) -> {
                // Only the call object is stored here; no handler is set on it.
                this.target = MessageCall(messenger, "flutter/system", JsonCodec.INSTANCE, null)
            }
            else -> {
                val callHandler = ResultCallback(4)

                val eventChannel = CallChannel(
                    messenger,
                    "flutter/navigation",
                    JsonCallCodec.INSTANCE, null
                )

                // `target` is assigned before the handler is attached, so the channel is already
                // reachable through this object once calls can arrive.
                this.target = eventChannel

                eventChannel.setHandler(callHandler)
            }
        }
    }

    /**
     * Kind 11 leaves `target` null. Kind 18 stores a SparseArray and kind 25 a ConcurrentHashMap.
     * Every other kind gets a plain HashMap, which does not tolerate concurrent writers the way
     * the ConcurrentHashMap does.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            (11) -> {
            }
            (18) -> {
                this.target = SparseArray<Any>()
            }
            (25) -> {
                this.target = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                target = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(uri: Uri, clipDescription: ClipDescription, uri2: Uri?) {
        this.kind = 23
        // On API 25 and above the platform-backed PlatformInputContent is used. Older devices get
        // the support-library object built with the same uri, description and link uri.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = PlatformInputContent(uri, clipDescription, uri2)
        } else {
            this.target = android.support.v4.media.session.p_2(23, uri, clipDescription, uri2, false)
        }
    }

    /**
     * The ContentInfo builder kept here is what build, setExtras, setLinkUri and setFlags all cast
     * `target` to.
     */
    constructor(clipData: ClipData, i: Int) {
        this.kind = 19
        this.target = ContentInfoApi.createBuilder(clipData, i)
    }

    /**
     * The method casts the client to CastClientImpl and wraps the completion source in a
     * TaskCallbackStub so the remote reply can complete the Task. It then fills a parcel from the
     * service proxy and sends it as transaction 7.
     */
    override fun A(client: Any?, taskSource: Any?) {
        val gmsClient: GmsClient = client as CastClientImpl
        val source = taskSource as TaskCompletionSource<*>
        val callback = TaskCallbackStub(2, source)

        val proxy: BaseProxy = gmsClient.getService() as CastServiceProxy

        val parcel = proxy.obtainData()

        // The callback is written before the string array, and the receiving side reads the fields
        // in that same order.
        com.google.android.gms.internal.cast.v_2.d(parcel, callback)
        parcel.writeStringArray(target as Array<String>?)
        proxy.transact(parcel, 7)
    }

    /**
     * This instance acts as a single-segment index: segment 0 starts at time 0. Together with
     * getSegmentCount returning 1, any time maps to that one segment.
     */
    override fun getTimeUs(segmentNum: Long): Long {
        return 0L
    }

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long {
        return 0L
    }

    /**
     * The ContentInfo produced by the builder is wrapped in a VideoSink and then in a
     * ContentPayload.
     */
    override fun build(): ContentPayload {
        return ContentPayload(VideoSink((target as ContentInfo.Builder).build()))
    }

    /**
     * The one segment spans the whole period. For example, a period of 10_000_000 µs gives a
     * segment duration of 10_000_000 µs.
     */
    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return periodDurationUs
    }

    /**
     * The method looks up a string resource by name in the app's package and returns null when no
     * resource has that name, because getIdentifier returns 0 in that case. For example, s =
     * "title" with s2 = null resolves against the current locale, while s2 = "fr" resolves the
     * same name against a French configuration.
     */
    fun resolveString(s: String?, s2: String?): String? {
        val handler = target as LocaleResources

        var context: Context = handler.context

        if (s2 != null) {
            val locale: Locale = LocaleResources.localeFromString(s2)
            // The configuration is copied, so setting the locale changes only the derived context
            // and leaves the app's own resources untouched.
            val configuration = Configuration(handler.context.resources.configuration)
            configuration.setLocale(locale)
            context = handler.context.createConfigurationContext(configuration)
        }

        // The package name always comes from the original context, even when a locale-specific
        // context is used for the lookup.
        val packageName = handler.context.packageName
        val identifier = context.resources.getIdentifier(s, "string", packageName)
        if (identifier != 0) {
            return context.resources.getString(identifier)
        }

        return null
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)
    }

    /**
     * The CoreApp is taken from the constant provider, and the sessions component scoped to that
     * app is returned.
     */
    override fun get(): Any? {
        val firebaseApp = (target as ConstantProvider).value as CoreApp

        return SessionsComponent.forApp(firebaseApp)
    }

    /**
     * The error is always logged. It is forwarded to listeners only when the dispatcher has a
     * Handler; with a null handler, logging is the only effect.
     */
    fun reportSinkError(e: Exception) {
        LogUtil.error(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            e
        )
        val eventDispatcher: AudioEventDispatcher = (target as AudioRenderer).eventDispatcher
        val handler: Handler? = eventDispatcher.handler

        if (handler != null) {
            // Posting runs the dispatch on the handler's thread rather than on the thread that
            // reported the sink error.
            handler.post(DispatchTask(eventDispatcher, e, 8))
        }
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0L
    }

    /**
     * The method tries the named providers in a fixed order and skips any that Security does not
     * have installed. It returns the first instance that is created without throwing. When the
     * list is empty, or every provider throws, it calls create with a null provider, and any
     * exception from that last call propagates to the caller.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String?): Any? {
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        // The bound of 2 matches the length of providerNames.
        for (i in 0 until 2) {
            val provider: Provider? = Security.getProvider(providerNames[i])
            if (provider != null) {
                providers.add(provider)
            }
        }

        val iterator = providers.iterator()
        var baseException: Exception? = null

        // Try each preferred provider, then fall back to the default one
        while (true) {
            val hasNext = iterator.hasNext()
            val factory = target as CipherFactory
            // Example: if only "AndroidOpenSSL" is installed and its create throws, the next pass
            // finds no more providers and lands here.
            if (!hasNext) {
                return factory.create(algorithm, null)
            }
            val provider = iterator.next()
            try {
                return factory.create(algorithm, provider)
            } catch (e: Exception) {
                // Only the first failure is recorded; later failures do not replace it.
                if (baseException == null) {
                    baseException = e
                }
            }
        }
    }

    /**
     * A CredentialException is turned into a DetailedException with code "Clear Failed", carrying
     * the original message, and sent through the callback held in `target`.
     */
    override fun onError(o: Any?) {
        val error = o as CredentialException

        val pluginError = DetailedException("Clear Failed", error.message, null)

        Replies.sendError(target as (Any?) -> Any?, pluginError)
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        // marker value for an unset time
        return -9223372036854775807L
    }

    /**
     * Every segment number maps to the same stored location, which fits the single-segment layout
     * above.
     */
    override fun getSegmentUrl(segmentNum: Long): SegmentLocation {
        return target as SegmentLocation
    }

    override fun setFlags(i: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, i)
    }

    /**
     * This bridges a Task to a continuation. An exception takes priority and resumes with failure.
     * Without an exception, a cancelled task cancels the continuation; otherwise the continuation
     * resumes with the task's result.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception

        val b = target as TaskContinuation<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                b.cancel(null)
                return
            }
            b.resumeWith(Result.success(task.result))
            return
        }
        b.resumeWith(Result.failure(exception))
    }

    /**
     * The kind selects the protocol: 3, 4 (localization), 6 (platform views), and any other kind
     * treated as Scribe. In branches 4, 6 and Scribe, a null delegate or payload means the call
     * returns without calling success, error or notImplemented.
     */
    override fun onMethodCall(call: MethodInvocation, result: CallResult) {
        when (this.kind) {
            (3) -> {
                // The cast is the only action in this branch: it throws when `target` is another
                // type, and otherwise the method returns without touching `result`.
                target as ResultCallback
                return
            }
            (4) -> {
                val binding = target as ChannelBinding

                if ((binding.delegate as PluginHandler?) != null) {
                    val method = call.method

                    // Localization.getStringResource is the only method handled here; any other
                    // method name is answered with notImplemented.
                    if (method != "Localization.getStringResource") {
                        (result as ReplyResult).notImplemented()
                    } else {
                        // The arguments must be a JSONObject. "key" is required, and a missing key
                        // throws JSONException, which is answered as "error". "locale" is optional
                        // and defaults to null.
                        val jsonObject = call.arguments as JSONObject
                        try {
                            val string = jsonObject.getString("key")
                            val locale: String? = if (jsonObject.has("locale")) jsonObject.getString("locale") else null
                            val value = (binding.delegate as PluginHandler).resolveString(string, locale)
                            (result as ReplyResult).success(value)
                        } catch (e: JSONException) {
                            (result as ReplyResult).error("error", e.message, null)
                        }
                    }
                }
                return
            }
            (6) -> {
                val binding = target as ChannelBinding

                if ((binding.delegate as o_2?) != null) {
                    val method = call.method
                    val arguments = call.arguments

                    when (method) {
                        "create" -> {
                            // "params" is optional and its bytes are wrapped without copying. "id"
                            // and "direction" must be present as Ints. The four sizes and the
                            // remaining int are always passed as 0.
                            val map = arguments as Map<*, *>
                            val byteBuffer: ByteBuffer? =
                                if (map.containsKey("params")) ByteBuffer.wrap(map["params"] as ByteArray) else null
                            // Only IllegalStateException becomes an error reply, and the reply
                            // carries the full stack trace as its message. Other exceptions
                            // propagate to the caller.
                            try {
                                val id = map["id"] as Int
                                val viewType = map["viewType"] as String?
                                val direction = map["direction"] as Int
                                val request = PlatformViewRequest(
                                    id,
                                    viewType,
                                    0.0,
                                    0.0,
                                    0.0,
                                    0.0,
                                    direction,
                                    0,
                                    byteBuffer
                                )
                                (binding.delegate as o_2).d(request)
                                (result as ReplyResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTraceString = Log.getStackTraceString(e)
                                (result as ReplyResult).error("error", stackTraceString, null)
                            }
                        }
                        "clearFocus" -> {
                            // For clearFocus, the arguments are the bare view id rather than a
                            // map.
                            val id = arguments as Int
                            try {
                                (binding.delegate as o_2).p(id)
                                (result as ReplyResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTraceString = Log.getStackTraceString(e)
                                (result as ReplyResult).error("error", stackTraceString, null)
                            }
                        }
                        "touch" -> {
                            // The list must hold at least 16 entries. Entries 9 and 10 must be
                            // Doubles and are narrowed to Float, entry 15 may be any Number and is
                            // widened to Long, and entries 5 and 6 are passed on without a cast.
                            val list = arguments as List<*>

                            val touch = PlatformViewTouch(
                                list[0] as Int,
                                list[1] as Number,
                                list[2] as Number,
                                list[3] as Int,
                                list[4] as Int,
                                list[5],
                                list[6],
                                list[7] as Int,
                                list[8] as Int,
                                (list[9] as Double).toFloat(),
                                (list[10] as Double).toFloat(),
                                list[11] as Int,
                                list[12] as Int,
                                list[13] as Int,
                                list[14] as Int,
                                (list[15] as Number).toLong()
                            )

                            // The touch object is built outside the try, so a malformed list
                            // throws instead of producing an error reply.
                            try {
                                (binding.delegate as o_2).g(touch)
                                (result as ReplyResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTraceString = Log.getStackTraceString(e)
                                (result as ReplyResult).error("error", stackTraceString, null)
                            }
                        }
                        "setDirection" -> {
                            // Both "id" and "direction" must be present in the map as Ints.
                            val map = arguments as Map<*, *>
                            val id = map["id"] as Int
                            val direction = map["direction"] as Int
                            try {
                                (binding.delegate as o_2).f(id, direction)
                                (result as ReplyResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTraceString = Log.getStackTraceString(e)
                                (result as ReplyResult).error("error", stackTraceString, null)
                            }
                        }
                        "isSurfaceControlEnabled" -> {
                            // FlutterJNI is reached through the delegate's `b` field. When `e` is
                            // null the reply is false rather than an error, and no exception
                            // handling surrounds this call.
                            val flutterJni: FlutterJNI? = ((binding.delegate as o_2).b as p_2).e
                            val enabled: Boolean = if (flutterJni != null) flutterJni.IsSurfaceControlEnabled() else false
                            (result as ReplyResult).success(enabled)
                        }
                        "dispose" -> {
                            // For dispose, the view id arrives inside a map under "id", unlike
                            // clearFocus, which receives the bare id.
                            val id = (arguments as Map<*, *>)["id"] as Int
                            try {
                                (binding.delegate as o_2).v(id)
                                (result as ReplyResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTraceString = Log.getStackTraceString(e)
                                (result as ReplyResult).error("error", stackTraceString, null)
                            }
                        }
                        else -> {
                            (result as ReplyResult).notImplemented()
                        }
                    }
                }
                return
            }
            else -> {
                val modInstance = target as VideoSink

                if ((modInstance.payload as ScribeHost?) != null) {
                    val str = call.method

                    when (str) {
                        "Scribe.isFeatureAvailable" -> {
                            try {
                                val d = modInstance.payload as ScribeHost
                                var available = true
                                if (Build.VERSION.SDK_INT >= 34) {
                                    if (!(d.inputMethodManager as InputMethodManager).isStylusHandwritingAvailable) {
                                        available = false
                                    }
                                } else {
                                    available = false
                                }

                                (result as ReplyResult).success(available)
                            } catch (e: IllegalStateException) {
                                (result as ReplyResult).error("error", e.message, null)
                            }
                        }
                        "Scribe.startStylusHandwriting" -> {
                            // On API levels below 33 the call is refused with an error reply and
                            // stylus handwriting is never started.
                            if (Build.VERSION.SDK_INT < 33) {
                                (result as ReplyResult).error(
                                    "error",
                                    "Requires API level 33 or higher.",
                                    null
                                )
                            } else {
                                try {
                                    val d = modInstance.payload as ScribeHost

                                    (d.inputMethodManager as InputMethodManager)
                                        .startStylusHandwriting(d.view as View)

                                    (result as ReplyResult).success(null)
                                } catch (e: IllegalStateException) {
                                    (result as ReplyResult).error(
                                        "error",
                                        e.message,
                                        null
                                    )
                                }
                            }
                        }
                        "Scribe.isStylusHandwritingAvailable" -> {
                            // Unlike Scribe.isFeatureAvailable, this method answers an error on
                            // API levels below 34 instead of false.
                            if (Build.VERSION.SDK_INT < 34) {
                                (result as ReplyResult).error(
                                    "error",
                                    "Requires API level 34 or higher.",
                                    null
                                )
                            } else {
                                try {
                                    val available = ((modInstance.payload as ScribeHost).inputMethodManager as InputMethodManager)
                                        .isStylusHandwritingAvailable

                                    (result as ReplyResult).success(available)
                                } catch (e: IllegalStateException) {
                                    (result as ReplyResult).error(
                                        "error",
                                        e.message,
                                        null
                                    )
                                }
                            }
                        }
                        else -> {
                            (result as ReplyResult).notImplemented()
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * The received value is ignored, and the stored function always gets ResultBox(Unit).
     */
    override fun onResult(o: Any?) {
        (target as (Any?) -> Any?).invoke(ResultBox(Unit))
    }

    /**
     * Always reports true, whatever the kind.
     */
    override fun isExplicit(): Boolean {
        return true
    }

    override fun getFirstSegmentNum(): Long {
        return 0L
    }

    /**
     * Only kind 20 has a custom format, which prints the short form of the stored ComponentName.
     * Every other kind uses the default Object.toString.
     */
    override fun toString(): String {
        return when (this.kind) {
            (20) -> {
                val cn: ComponentName = (target as ComponentName)

                "ProviderMetadata{ " + "componentName=" + (cn.flattenToShortString()) + " }"
            }
            else -> {
                super.toString()
            }
        }
    }

    override fun getSegmentCount(periodDurationUs: Long): Long {
        return 1L
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 1L
    }

    /**
     * The object each method casts to its own expected type. It is mutable, so code outside this
     * class can replace it after construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * The tag chosen at construction, used by onMethodCall and toString to select behaviour. It
     * cannot change afterwards.
     */
    @JvmField
    val kind: Int

    companion object {
        @Volatile
        @JvmField
        var instance: PluginHandler? = null

        /**
         * The method registers a video event stream on the messenger and returns a kind-29 handler
         * that wraps the same DispatchHandler the stream handler uses, so the caller and the
         * channel share that dispatcher.
         */
        @JvmStatic
        fun createEventChannel(
            binaryMessenger: Messenger,
            instanceName: String
        ): PluginHandler {
            val dispatchHandler = DispatchHandler()
            val callHandler = HandlerAdapter(dispatchHandler, 24)

            // A non-empty instance name is appended after a dot. For example, "abc" gives
            // "...VideoEventChannel.videoEvents.abc", while an empty name uses the base channel
            // name alone.
            val clText: String = if (instanceName.length > 0) ("dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents." + instanceName) else "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"

            val streamHandler = EventStreamHandler(callHandler, 0)

            EventStreamChannel(
                binaryMessenger,
                clText, VideoMessageCodec.INSTANCE
            ).setStreamHandler(streamHandler)

            return PluginHandler(dispatchHandler, 29)
        }

        /**
         * The parameter is a byte count: that many random bytes are generated, copied into
         * ImmutableBytes, and stored with kind 24.
         */
        @JvmStatic
        fun ofCode(int: Int): PluginHandler {
            return PluginHandler(ImmutableBytes.copyFrom(RandomBytes.generate(int)), 24)
        }
    }
}
