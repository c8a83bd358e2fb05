package app.dispatch

import playback.ActivityHost
import playback.AudioPlayerHolder
import session.SessionState
import session.SessionTracker
import state.StateReader
import state.StateSink
import state.WorkerHelper
import app.credentials.CredentialTypeException
import app.sharing.IntentTask
import app.sharing.MessageCall
import app.sharing.MultiTaskHandler
import callbacks.CallbackDispatch
import callbacks.PendingAction
import callbacks.CallbackAdapter
import analytics.AnalyticsEvent
import analytics.EventDispatcher
import audio.AudioManagerProvider
import common.ViewUtils
import create.CreateRequestController
import events.ListenerEvent
import guard.CrashGuard
import idle.IdleTarget
import keystore.SerializableKeysMap
import messaging.PayloadCodec
import metastore.KeysMap
import metastore.MetaDataStore
import listener.ResultListener
import privacy.SensitiveViews
import references.InstanceManagerApi
import references.ReferenceTracker
import references.RemovalReply
import references.TrackedReference
import render.FrameCounter
import render.RenderPipeline
import render.VsyncScheduler
import retrieval.GetRequestController
import screens.ScreenController
import selection.DeferredAction
import selection.SelectionState
import sync.CountdownTask
import tasks.TaskHolder
import threading.EventListenerSet
import threading.HandlerWrapper
import threading.SessionIdUpdate
import timers.ScheduledWork
import usermeta.UserMetadata
import viewscan.ClickListeners
import viewscan.ViewHierarchy
import viewscan.ViewScanner
import android.app.Activity
import android.content.SharedPreferences
import android.os.HandlerThread
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// Runs one of several small tasks on `target`, chosen by `type`.
class ActionRunnable(val target: Any?, val type: Int) : Runnable {


    /**
     * Each branch casts `target` to its own type, so a mismatched pairing of target and type
     * throws ClassCastException at run time, not at construction.
     */
    override fun run() {
        when (type) {
            0 -> {
                // Only checks that the target is present and of the expected type.
                @Suppress("UNUSED_EXPRESSION")
                (target as IdleTarget)
            }
            1 -> {
                val b = target as AudioPlayerHolder
                val generatedId = AudioManagerProvider.get(b.context).generateAudioSessionId()
                // -1 means no session id could be generated.
                val sessionId = if (generatedId == -1) 0 else generatedId
                // The stored id and the one posted in the message come from the same value, so
                // both sides agree.
                val p = b.audioSessionState
                p.audioSessionId = sessionId
                val msg = SessionIdUpdate(p, sessionId, 0)
                val fh = p.handlerWrapper as HandlerWrapper
                // Posting to a handler whose looper thread has ended would be lost, so the update
                // is skipped when that thread is dead.
                if (fh.handler.looper.thread.isAlive) fh.post(msg)
            }
            2 -> {
                val h = target as ActivityHost
                val dispatcher = h.eventDispatcher
                val entry = dispatcher.currentEventTime()
                dispatcher.sendEvent(entry, 1034, AnalyticsEvent(24))
            }
            3 -> {
                // Persists the queue to prefs, each item followed by the separator.
                val f = target as MultiTaskHandler
                // Locks the queue so items cannot be added or removed while it is being joined
                // into one string.
                synchronized(f.quaternary as ArrayDeque<*>) {
                    val sb = StringBuilder()
                    for (s in f.quaternary as ArrayDeque<*>) {
                        sb.append(s)
                        sb.append(f.tertiary)
                    }
                    (f.primary as SharedPreferences).edit()
                        .putString(f.secondary as String, sb.toString())
                        .apply()
                }
            }
            4 -> {
                val b = target as IntentTask
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + b.intent.action + " finishing.",
                )
                // trySetResult does nothing if the task has already completed, so a late timeout
                // cannot overwrite a real result.
                b.taskCompletionSource.trySetResult(null)
            }
            5 -> {
                val h = target as EventDispatcher
                h.sendEvent(h.currentEventTime(), 1028, AnalyticsEvent(5))
                // The listeners are released only after the final event is sent, so they still
                // receive it.
                h.listeners.release()
            }
            6 -> {
                val event = ListenerEvent(2)
                (target as EventListenerSet).sendEvent(-1, event)
            }
            7 -> {
                // After five minutes the session is marked as expired.
                val s = target as SessionTracker
                // 300000 ms is five minutes. Resetting the elapsed time after expiry makes the
                // next expiry need a full five minutes again.
                if (s.elapsedMillis >= 300000L) {
                    (s.owner.state as SessionState).expired = true
                    s.elapsedMillis = 0L
                }
            }
            8 -> {
                (target as TaskHolder).execute()
            }
            9 -> {
                (target as SelectionState).selectedIndex = -1
            }
            10 -> {
                (target as DeferredAction).perform()
            }
            11 -> {
                // Attaches click listeners to clickable, non-sensitive views with short text.
                val b = target as ViewScanner
                // Once the guard has disabled this scanner, later runs do nothing.
                if (CrashGuard.isDisabled(ViewScanner::class.java)) return
                try {
                    val rootView = ViewUtils.getRootView(b.activityReference.get() as Activity?)
                    val hostView = b.activityReference.get() as Activity?
                    if (rootView != null && hostView != null) {
                        val possibleGesturePaths = ViewHierarchy.getClickableViews(rootView)
                        for (view in possibleGesturePaths) {
                            if (SensitiveViews.isSensitive(view)) continue
                            val param = ViewHierarchy.getText(view)
                            // Empty text and text longer than 300 characters are skipped, so only
                            // labels from 1 to 300 characters get a listener.
                            if (param.length > 0 && param.length <= 300) {
                                ClickListeners.trackedViews
                                ClickListeners.attach(view, rootView, hostView.localClassName)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A mid-scan exception abandons the rest of the scan.
                } catch (listOfView: Throwable) {
                    CrashGuard.report(ViewScanner::class.java, listOfView)
                }
            }
            12 -> {
                val b = target as CountdownTask
                synchronized(b.lock) {
                    // A cancelled countdown ignores further runs, so it neither finishes nor
                    // records an error.
                    if (!b.cancelled) {
                        // Each run counts down by one; reaching exactly zero finishes the task,
                        // and going below zero means more runs than expected, which records an
                        // error.
                        b.remaining--
                        if (b.remaining <= 0) {
                            if (b.remaining < 0) {
                                b.error = IllegalStateException()
                            } else {
                                b.finish()
                            }
                        }
                    }
                }
            }
            13 -> {
                WorkerHelper.runWork(target as WorkerHelper)
            }
            14 -> {
                val wrapper = target as StateSink
                val payload = StateReader.read(wrapper.source)
                wrapper.receiver.accept(payload)
            }
            15 -> {
                (target as HandlerThread).quit()
            }
            16 -> {
                (target as ScheduledWork).runScheduled()
            }
            17 -> {
                (target as ResultListener).onResult(null)
            }
            18 -> {
                // Drains collected references, asks the Flutter side to drop their
                // strong references, then schedules the next pass.
                val b = target as ReferenceTracker
                // Once stopped, no more references are drained and the next pass is not scheduled,
                // which ends the cycle.
                if (b.stopped) return
                var referenceId = b.referenceQueue.poll() as TrackedReference?
                while (referenceId != null) {
                    // A polled reference with no recorded id has already been handled, so it is
                    // skipped without sending a message.
                    val handler = b.referenceIds.remove(referenceId) as Long?
                    if (handler != null) {
                        b.weakInstances.remove(handler)
                        b.strongInstances.remove(handler)
                        val eventId: Long = handler
                        val listener = b.listener
                        val msg = RemovalReply(0, eventId)
                        val api = listener.payload as InstanceManagerApi
                        val codec = InstanceManagerApi.codec.value as PayloadCodec
                        val messenger = api.messenger
                        MessageCall(
                            messenger,
                            "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                            codec,
                            null,
                        ).send(
                            listOf(handler),
                            CallbackAdapter(msg, 29),
                        )
                    }
                    // Polling until null empties every reference queued so far in one pass.
                    referenceId = b.referenceQueue.poll() as TrackedReference?
                }
                // Reschedules itself, so the drain repeats every `releaseIntervalMillis` until
                // `stopped` is set.
                b.handler.postDelayed(b.releaseTask, b.releaseIntervalMillis)
            }
            19 -> {
                val h = target as ScreenController
                h.update()
            }
            20 -> {
                (target as CreateRequestController).getCallback().onError(
                    CredentialTypeException(
                        "Failed to launch the selector UI. Hint: ensure the `context` parameter is an " +
                                "Activity-based context.",
                    ),
                )
            }
            21 -> {
                (target as GetRequestController).getCallback().onError(
                    CredentialTypeException(
                        "Failed to launch the selector UI. Hint: ensure the `context` parameter is an " +
                                "Activity-based context.",
                    ),
                )
            }
            22 -> {
                (target as RenderPipeline).output.flush()
            }
            23 -> {
                (target as FrameCounter).pendingFrames--
            }
            24 -> {
                val z = target as VsyncScheduler
                z.choreographer.postVsyncCallback(z)
            }
            25 -> {
                val h = target as ProcessLifecycleOwner
                val src = h.resumedCounter
                val registry = h.registry
                // ON_PAUSE is sent only when no activity is resumed; `pauseSent` records it so
                // ON_STOP can follow.
                if (src == 0) {
                    h.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs both no started activity and a pause already sent, so the process
                // never stops without pausing first.
                if (h.startedCounter == 0 && h.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    h.stopSent = true
                }
            }
            26 -> {
                // Writes the user id once if it was marked as changed.
                val b = target as UserMetadata
                val userIdRef = b.userId as AtomicMarkableReference<String?>
                var report: String? = null
                var pending = false
                // Reading the mark, taking the value and clearing the mark under one lock means
                // two concurrent runs write the same id at most once.
                synchronized(userIdRef) {
                    if (userIdRef.isMarked) {
                        pending = true
                        report = userIdRef.reference
                        userIdRef.set(report, false)
                    }
                }
                // The write happens outside the lock; `pending` stays false when nothing was
                // marked, so an unchanged id is never rewritten.
                if (pending) {
                    (b.metaDataStore as MetaDataStore).writeUserId(b.sessionId as String, report)
                }
            }
            27 -> {
                publishPending()
            }
            28 -> {
                val pa = target as PendingAction
                // Clearing after the run means each pending action runs at most once; a null
                // action is skipped.
                pa.pending?.run()
                pa.pending = null
            }
            else -> {
                CallbackDispatch.dispatch(target as CallbackDispatch)
            }
        }
    }

    /**
     * Ignores `i` and always builds a type-2 runnable, so an ActivityHost passed here always sends
     * event 1034.
     */
    constructor(passwordlessParam: ActivityHost, i: Int) : this(passwordlessParam as Any?, 2)

    // Writes the keys to the store once if they were marked as changed.
    private fun publishPending() {
        val b = target as SerializableKeysMap
        (b.queuedSerializer as AtomicReference<Any?>).set(null)
        var drained: Map<String, String>? = null

        // The marked check, the copy and the unmark happen under one lock, so a mark set after the
        // copy is not cleared and gets its own later write.
        synchronized(b) {
            val keysReference = b.map as AtomicMarkableReference<KeysMap>
            if (keysReference.isMarked) {
                val file = keysReference.reference as KeysMap
                synchronized(file) {
                    // Copies the keys under the map's lock so the write below works on a snapshot
                    // that later edits cannot change.
                    drained = Collections.unmodifiableMap(HashMap(file.keys))
                }
                keysReference.set(keysReference.reference as KeysMap, false)
            }
        }
        // The store write runs outside both locks, so slow I/O does not block callers that mark or
        // edit the keys.
        drained?.let {
            val metadata = b.metadata as UserMetadata
            (metadata.metaDataStore as MetaDataStore).writeKeyData(metadata.sessionId as String, it, b.isInternal)
        }
    }
}
