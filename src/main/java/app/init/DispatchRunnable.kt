/*
 * Runs one of many unrelated deferred tasks, with taskKind choosing the branch. The branch casts
 * target and payload to the types that task needs. Callers build it with a kind and a matching
 * pair, then post it to a handler or executor, so the work runs on that thread. Each branch does
 * its work once, with no state kept between runs. A mismatched pair fails with ClassCastException
 * only when run() executes. Any kind not matched below, negatives included, takes the upload
 * branch at the end.
 */
package app.init

import C0.VideoSizeChangedEvent
import O.CredentialResponse
import Q1.ProfileInstallTask
import S0.MediaPeriodId
import S0.ProgressiveMediaPeriod
import T6.JavaScriptChannel
import U2.LoginLogger
import a1.SeekMap
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import app.credentials.CredentialTypeException
import app.dispatch.ActionRunnable
import app.sharing.MessageCall
import callbacks.CallbackAdapter
import channel.Messenger
import create.CreateRequestController
import guard.CrashGuard
import inject.Producer
import listener.ResultListener
import references.ReferenceTracker
import references.RemovalReply
import retrieval.GetRequestController
import transportruntime.RuntimeConfig
import transportruntime.TransportContextInfo
import b5.CrashController
import b5.CrashReportingCore
import app.measurement.config.RecordForwarder
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import v0.VideoSize

/**
 * target and payload are typed Any?, so the pairing with taskKind is checked only by the casts in
 * run().
 */
class DispatchRunnable(val taskKind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Builds a kind-23 task that, when run, stores format as the player's video format.
     */
    constructor(listener: E0.VideoEventDispatcher, format: v0.Format, evaluation: C0.DecoderReuseEvaluation?) : this(23, listener, format)

    override fun run() {
        when (taskKind) {
            // Kind 0 schedules a ProfileInstallTask for the Context payload on the main looper.
            0 -> {
                // On API 28 and above, the handler is an async one instead of a plain Handler
                // constructor.
                val handler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(Looper.getMainLooper())
                else Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is 1000, so nextInt is 0 to 999 and the delay is 5000 to 5999
                // ms; for example, a draw of 250 gives 5250 ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ProfileInstallTask(payload as Context, 0), (nextInt + 5000).toLong())
            }

            1 -> {
                (target as y0.Consumer).accept(payload)
            }

            2 -> {
                (target as ProgressiveMediaPeriod).onSeekMap(payload as SeekMap)
            }

            3 -> {
                // Kind 3 unwraps the ref and passes its element, whereas kind 6 passes the payload
                // itself.
                val element = (payload as Ref.ObjectRef<*>).element
                (target as ResultListener).onError(element)
            }

            4 -> {
                // Only the message of the payload exception is carried into the new error.
                val error = P.UnknownCredentialException((payload as Exception).message)
                (target as ResultListener).onError(error)
            }

            5 -> {
                val reply = RemovalReply(1)
                val channel = target as JavaScriptChannel
                val api = channel.api
                val message = payload as String
                val registrar = api.registrar
                // The message is sent only if the reference tracker still holds this channel;
                // otherwise an error value is created and nothing is sent.
                if (!(registrar.secondary as ReferenceTracker).containsInstance(channel)) {
                    B4.PluginErrors.create(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    val codec = registrar.getCodec()
                    // Sends the channel and message as a two-item list on the named pigeon
                    // channel, with the reply wrapped in a CallbackAdapter.
                    MessageCall(
                        registrar.primary as Messenger,
                        "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        codec,
                        null,
                    )
                        .send(listOf(channel, message), CallbackAdapter(reply, 29))
                }
            }

            6 -> {
                (target as ResultListener).onError(payload)
            }

            7 -> {
                val logger = target as LoginLogger
                val bundle = payload as Bundle
                // Logging is skipped while CrashGuard has LoginLogger disabled, and any throwable
                // is reported there, not thrown out of run().
                if (!CrashGuard.isDisabled(LoginLogger::class.java)) {
                    try {
                        logger.eventsLogger.logEventImplicitly("fb_mobile_login_heartbeat", bundle)
                    } catch (th: Throwable) {
                        CrashGuard.report(LoginLogger::class.java, th)
                    }
                }
            }

            // Kinds 8 to 10 deliver a result or error to the create controller's callback; kinds
            // 16 to 19 do the same for the get controller.
            8 -> {
                (target as CreateRequestController).getCallback().onResult(payload as CredentialResponse)
            }

            9 -> {
                (target as CreateRequestController).getCallback().onError((payload as Ref.ObjectRef<*>).element)
            }

            10 -> {
                (target as CreateRequestController).getCallback().onError(payload as CredentialTypeException)
            }

            11 -> {
                val deferred = target as V4.OptionalProvider
                val provider = payload as Producer
                // The delegate must still be the EMPTY_PROVIDER sentinel, so a second provide on
                // the same holder throws IllegalStateException.
                if (deferred.delegate !== V4.OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and cleared while the new delegate is installed
                // under the holder's lock, so the handler is read only once.
                val handler = synchronized(deferred) {
                    val current = deferred.handler
                    deferred.handler = null
                    deferred.delegate = provider
                    current
                }
                // The handler is called after the lock is released, so its provide runs without
                // holding the holder's monitor.
                handler.provide(provider)
            }

            12 -> {
                val holder = target as V4.LazySet
                val provider = payload as Producer
                // provider.get() runs inside this lock, so its value is added before any other
                // thread can flip values.
                synchronized(holder) {
                    // While values is null, providers are queued; otherwise each provider is
                    // resolved at once and its value is added to values.
                    if (holder.values == null) {
                        holder.providers.add(provider)
                    } else {
                        holder.values.add(provider.get())
                    }
                }
            }

            // Kind 13 hands the payload event to the handler stored as the map entry's key.
            13 -> {
                ((target as Map.Entry<*, *>).key as s5.EventHandler).handle(payload as s5.Event)
            }

            14 -> {
                val factory = target as W4.PriorityThreadFactory
                // Priority and StrictMode policy apply to the thread running this task and stay
                // set after the payload returns.
                android.os.Process.setThreadPriority(factory.priority)
                val threadPolicy = factory.threadPolicy
                // A null policy leaves the thread's current StrictMode policy as it is.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (payload as Runnable).run()
            }

            15 -> {
                val call = target as Callable<*>
                val future = (payload as S1.Completer).future as W4.SettableFuture
                // The future completes with the callable's return value or its Exception;
                // throwables that are not Exceptions are not caught here.
                try {
                    future.set(call.call())
                } catch (exception: Exception) {
                    future.setException(exception)
                }
            }

            16 -> {
                (target as GetRequestController).getCallback().onResult(payload as CredentialResponse)
            }

            17 -> {
                (target as GetRequestController).getCallback().onError((payload as Ref.ObjectRef<*>).element)
            }

            18 -> {
                (target as GetRequestController).getCallback().onError(payload as CredentialTypeException)
            }

            19 -> {
                (target as GetRequestController).getCallback().onError(payload as P.CredentialRequestException)
            }

            // Kind 20 forwards the new video size to the source's dispatcher.
            20 -> {
                ((target as J0.VideoSizeSourceHolder).source as Y0.VideoSizeSource).dispatcher.videoSizeChanged(payload as VideoSize)
            }

            21 -> {
                val listener = target as E0.VideoEventDispatcher
                RecordForwarder.forward(listener.listener.player.recordSink, payload as C0.RendererRecord)
            }

            22 -> {
                val listener = target as E0.VideoEventDispatcher
                val player = listener.listener.player
                val videoSize = payload as VideoSize
                // The size is stored on the player before the size-changed event is sent to its
                // listeners.
                player.videoSize = videoSize
                val event = VideoSizeChangedEvent(videoSize)
                player.listeners.sendEvent(25, event)
            }

            23 -> {
                val listener = target as E0.VideoEventDispatcher
                val player = listener.listener.player
                // Kind 23 records the format, then sends an analytics event stamped with the
                // collector's current event time.
                player.videoFormat = payload as v0.Format
                val collector = player.analyticsCollector
                collector.sendEvent(collector.currentEventTime(), 1017, D0.AnalyticsListenerEvent(12))
            }

            24 -> {
                val listener = target as E0.VideoEventDispatcher
                val counters = payload as C0.DecoderCounters
                // Entering and leaving the counters' monitor makes writes made earlier under that
                // lock visible to this thread before the counters are sent.
                synchronized(counters) {}
                val renderer = listener.listener
                val player = renderer.player
                val collector = player.analyticsCollector
                // The event time is taken for the period currently playing, as tracked by the
                // collector.
                val eventTime = collector.eventTimeFor(collector.periodTracker.playingPeriod as MediaPeriodId?)
                collector.sendEvent(eventTime, 1020, B6.VideoDisabledEvent(eventTime, counters, 14))
                // The video format is cleared only after the disabled event has been sent.
                player.videoFormat = null
            }

            // Kind 25 opens a crash session for the payload string, passing false.
            25 -> {
                (target as CrashController).openSession(payload as String, false)
            }

            26 -> {
                val crashlytics = target as CrashReportingCore
                val userId = payload as String
                val metadata = crashlytics.controller.metadata
                // The id is sanitized before the comparison, so the check below compares sanitized
                // values.
                val sanitized = d5.ValueSanitizer.sanitize(1024, userId)
                synchronized(metadata.userId) {
                    val current = metadata.userId.reference
                    // An unchanged id returns from run() early, so no work is submitted.
                    if (sanitized == current) {
                        return
                    }
                    // The new id is stored with its flag set to true while still holding the lock.
                    metadata.userId.set(sanitized, true)
                }
                // Follow-up work is queued on the metadata's worker outside the lock as an
                // ActionRunnable of kind 26.
                metadata.workers.worker.submit(ActionRunnable(metadata, 26))
            }

            27 -> {
                // Kind 27 attaches the back-press dispatcher to the component through
                // addObserverForBackInvoker.
                e.ComponentActivity.addObserverForBackInvoker(
                    target as androidx.fragment.app.D_2,
                    payload as e.OnBackPressedDispatcher,
                )
            }

            // Kind 28 reports success through the methodResult of the nested wrapper.
            28 -> {
                ((target as B6.MethodResultWrapper).methodResult as B6.MethodResultWrapper).success(payload)
            }

            else -> {
                val exporter = target as i5.ReportQueue
                try {
                    val config = exporter.transport
                    val priority = a3.Priority.HIGHEST
                    // The transport context is copied with HIGHEST priority, and an upload for it
                    // is started through the runtime's uploader.
                    val transportContext = (config.primary as TransportContextInfo).withPriority(priority)
                    RuntimeConfig.getInstance().uploader.upload(transportContext, 1)
                } catch (exception: Exception) {
                    // failures are ignored so the latch is always released
                }
                (payload as CountDownLatch).countDown()
            }
        }
    }
}
