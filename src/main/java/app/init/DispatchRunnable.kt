package app.init

import C0.G_2
import O.o_2
import Q1.e_2
import Q1.h_2
import S0.J_2
import S0.c0
import T6.t_2
import U2.u_2
import a1.D_2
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
import guard.CrashGuard
import inject.Producer
import listener.ResultListener
import references.ReferenceTracker
import references.RemovalReply
import transportruntime.RuntimeConfig
import transportruntime.TransportContextInfo
import b5.p_2
import b5.v_2
import app.measurement.config.J0_2
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicMarkableReference
import kotlin.jvm.internal.Ref
import v0.a0
import threading.PlaybackUtil

/**
 * taskKind selects which branch of run executes; target and payload are cast to the types that
 * branch expects, so a mismatched pair throws ClassCastException.
 */
class DispatchRunnable(val taskKind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * This constructor always creates kind 23 and drops the evaluation argument.
     */
    constructor(listener: E0.t_2, format: v0.o_2, evaluation: C0.f_2?) : this(23, listener, format)

    override fun run() {
        when (taskKind) {
            0 -> {
                // On API 28 and above, the handler comes from h_2.a instead of a plain Handler
                // constructor.
                val handler = if (Build.VERSION.SDK_INT >= 28) h_2.a(Looper.getMainLooper())
                else Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is always 1000, so nextInt is 0 to 999 and the delay is 5000
                // to 5999 ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(e_2(payload as Context, 0), (nextInt + 5000).toLong())
            }

            1 -> {
                (target as y0.f_2).accept(payload)
            }

            2 -> {
                (target as c0).D(payload as D_2)
            }

            3 -> {
                val element = (payload as Ref.ObjectRef<*>).element
                (target as ResultListener).onError(element)
            }

            4 -> {
                val error = P.a_2((payload as Exception).message)
                (target as ResultListener).onError(error)
            }

            5 -> {
                val reply = RemovalReply(1)
                val channel = target as t_2
                val api = channel.b
                val message = payload as String
                val registrar = api.a
                // If the channel is not registered with the instance manager, an error is reported
                // and no message is sent.
                if (!(registrar.secondary as ReferenceTracker).containsInstance(channel)) {
                    B4.a_2.s(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    val codec = registrar.getCodec()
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
                val logger = target as u_2
                val bundle = payload as Bundle
                if (!CrashGuard.isDisabled(u_2::class.java)) {
                    try {
                        logger.b.r("fb_mobile_login_heartbeat", bundle)
                    } catch (th: Throwable) {
                        CrashGuard.report(u_2::class.java, th)
                    }
                }
            }

            8 -> {
                (target as V.d_2).f().onResult(payload as o_2)
            }

            9 -> {
                (target as V.d_2).f().onError((payload as Ref.ObjectRef<*>).element)
            }

            10 -> {
                (target as V.d_2).f().onError(payload as CredentialTypeException)
            }

            11 -> {
                val deferred = target as V4.n_2
                val provider = payload as Producer
                // The check happens before the lock, so two concurrent callers can both pass it.
                if (deferred.b !== V4.n_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Takes the pending handler and installs the provider atomically, so the handler
                // is taken exactly once and then cleared.
                val handler = synchronized(deferred) {
                    val current = deferred.a
                    deferred.a = null
                    deferred.b = provider
                    current
                }
                handler.a(provider)
            }

            12 -> {
                val holder = target as V4.m_2
                val provider = payload as Producer
                synchronized(holder) {
                    // While b is null, providers are queued in a; otherwise each provider is
                    // resolved at once and its value is added to b.
                    if (holder.b == null) {
                        holder.a.add(provider)
                    } else {
                        holder.b.add(provider.get())
                    }
                }
            }

            13 -> {
                ((target as Map.Entry<*, *>).key as s5.b_2).a(payload as s5.a_2)
            }

            14 -> {
                val factory = target as W4.a_2
                // The factory's thread priority and optional StrictMode policy are applied before
                // the wrapped runnable runs on this thread.
                android.os.Process.setThreadPriority(factory.c)
                val threadPolicy = factory.d
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (payload as Runnable).run()
            }

            15 -> {
                val call = target as Callable<*>
                val future = (payload as S1.u_2).b as W4.i_2
                try {
                    // The call's result or its exception completes the future, so a failed call
                    // never leaves the future pending.
                    future.j(call.call())
                } catch (exception: Exception) {
                    future.k(exception)
                }
            }

            16 -> {
                (target as X.c_2).g().onResult(payload as o_2)
            }

            17 -> {
                (target as X.c_2).g().onError((payload as Ref.ObjectRef<*>).element)
            }

            18 -> {
                (target as X.c_2).g().onError(payload as CredentialTypeException)
            }

            19 -> {
                (target as X.c_2).g().onError(payload as P.g_2)
            }

            20 -> {
                ((target as J0.d_2).c as Y0.c_2).h.a(payload as a0)
            }

            21 -> {
                val listener = target as E0.t_2
                val utilValue = PlaybackUtil.deviceName
                J0_2.m(listener.b.a.i0, payload as C0.d_2)
            }

            22 -> {
                val listener = target as E0.t_2
                val utilValue = PlaybackUtil.deviceName
                val player = listener.b.a
                val videoSize = payload as a0
                // The size is stored on the player before the event is sent, so listeners that
                // read the player see the new value.
                player.I0 = videoSize
                val event = G_2(videoSize)
                player.O.sendEvent(25, event)
            }

            23 -> {
                val listener = target as E0.t_2
                val utilValue = PlaybackUtil.deviceName
                val player = listener.b.a
                player.u0 = payload as v0.o_2
                val collector = player.U
                collector.sendEvent(collector.currentEventTime(), 1017, D0.b_2(12))
            }

            24 -> {
                val listener = target as E0.t_2
                val counters = payload as C0.e_2
                // The empty synchronized block only acquires and releases the counters' lock
                // before they are read.
                synchronized(counters) {}
                val renderer = listener.b
                val utilValue = PlaybackUtil.deviceName
                val player = renderer.a
                val collector = player.U
                val eventTime = collector.eventTimeFor(collector.periodTracker.playingPeriod as J_2?)
                collector.sendEvent(eventTime, 1020, B6.a_2(eventTime, counters, 14))
                // The stored format is cleared after the event is logged.
                player.u0 = null
            }

            25 -> {
                (target as p_2).c(payload as String, false)
            }

            26 -> {
                val crashlytics = target as v_2
                val userId = payload as String
                val metadata = crashlytics.h.d
                // The user id is limited to 1024 before comparison, so an id longer than that is
                // stored in shortened form.
                val sanitized = d5.e_2.a(1024, userId)
                val reference = metadata.userId as AtomicMarkableReference<*>
                synchronized(reference) {
                    val current = (metadata.userId as AtomicMarkableReference<*>).reference as String?
                    if (sanitized == current) {
                        return
                    }
                    (metadata.userId as AtomicMarkableReference<String?>).set(sanitized, true)
                }
                (metadata.workers as c5.e_2).b.a(ActionRunnable(metadata, 26))
            }

            27 -> {
                e.n_2.`_access$addObserverForBackInvoker`(
                    target as androidx.fragment.app.D_2,
                    payload as e.y_2,
                )
            }

            28 -> {
                ((target as B6.k).b as B6.k).success(payload)
            }

            else -> {
                val exporter = target as i5.b_2
                try {
                    val config = exporter.h
                    val priority = a3.d_2.HIGHEST
                    val transportContext = (config.primary as TransportContextInfo).withPriority(priority)
                    // The latch is counted down even if scheduling fails, so a waiting thread is
                    // never left blocked.
                    RuntimeConfig.getInstance().uploader.a(transportContext, 1)
                } catch (exception: Exception) {
                    // failures are ignored so the latch is always released
                }
                (payload as CountDownLatch).countDown()
            }
        }
    }
}
