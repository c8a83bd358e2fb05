/*
 * Runs one small action on its target when executed, choosing the action by the integer code set
 * at construction and casting the target to the type that code expects. The actions include
 * sending analytics events, persisting a queue to preferences, counting down a task, dispatching
 * lifecycle pause and stop, and draining collected references to notify the Flutter side over a
 * message channel. Several branches take a lock, read and clear a marked value, and then write
 * outside the lock, so a value marked once is written once. Any code not matched by the listed
 * branches falls to the last branch, which treats the target as a CallbackDispatch.
 */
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

// Runs one of several small tasks on `target`, chosen by `type`.
class ActionRunnable(val target: Any?, val type: Int) : Runnable {


    /**
     * Exactly one branch runs per call; a target that is null or of another type makes that
     * branch's cast throw before any work is done.
     */
    override fun run() {
        when (type) {
            0 -> {
                // Only checks that the target is present and of the expected type.
                @Suppress("UNUSED_EXPRESSION")
                (target as IdleTarget)
            }
            1 -> {
                val holder = target as AudioPlayerHolder
                // The id comes from the system AudioManager for the holder's context; for example,
                // a result of -1 is stored as 0, while a result such as 17 is kept unchanged.
                val generatedId = AudioManagerProvider.get(holder.context).generateAudioSessionId()
                // -1 means no session id could be generated.
                val sessionId = if (generatedId == -1) 0 else generatedId
                val state = holder.audioSessionState
                state.audioSessionId = sessionId
                val msg = SessionIdUpdate(state, sessionId, 0)
                val handlerWrapper = state.handlerWrapper
                // The id is stored on the state either way; only the notification message is
                // skipped once the handler's looper thread has ended.
                if (handlerWrapper.handler.looper.thread.isAlive) handlerWrapper.post(msg)
            }
            2 -> {
                val host = target as ActivityHost
                val dispatcher = host.eventDispatcher
                val entry = dispatcher.currentEventTime()
                // The event is stamped with the dispatcher's own current event time, read just
                // before sending.
                dispatcher.sendEvent(entry, 1034, AnalyticsEvent(24))
            }
            3 -> {
                // Persists the queue to prefs, each item followed by the separator.
                val topicQueue = target as MultiTaskHandler
                // Holding the deque's lock keeps other writers from changing it during the loop,
                // which ArrayDeque does not tolerate. For example, items a and b with separator
                // "," are saved as "a,b,", with a trailing separator; apply() writes to disk
                // asynchronously.
                synchronized(topicQueue.quaternary as ArrayDeque<*>) {
                    val sb = StringBuilder()
                    for (operation in topicQueue.quaternary as ArrayDeque<*>) {
                        sb.append(operation)
                        sb.append(topicQueue.tertiary)
                    }
                    (topicQueue.primary as SharedPreferences).edit()
                        .putString(topicQueue.secondary as String, sb.toString())
                        .apply()
                }
            }
            4 -> {
                val task = target as IntentTask
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + task.intent.action + " finishing.",
                )
                // trySetResult does not throw if the task was already completed elsewhere, so a
                // late timeout is harmless.
                task.taskCompletionSource.trySetResult(null)
            }
            5 -> {
                val dispatcher = target as EventDispatcher
                dispatcher.sendEvent(dispatcher.currentEventTime(), 1028, AnalyticsEvent(5))
                // The event is sent before the listeners are released, so they still receive it.
                dispatcher.listeners.release()
            }
            6 -> {
                val event = ListenerEvent(2)
                (target as EventListenerSet).sendEvent(-1, event)
            }
            7 -> {
                // After five minutes the session is marked as expired.
                val tracker = target as SessionTracker
                // The limit is inclusive: 300000 ms triggers expiry, while 299999 ms leaves the
                // session alone. The counter is reset only when expiry fires.
                if (tracker.elapsedMillis >= 300000L) {
                    (tracker.owner.state as SessionState).expired = true
                    tracker.elapsedMillis = 0L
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
                val scanner = target as ViewScanner
                // When CrashGuard has disabled this scanner, the run returns without touching any
                // views.
                if (CrashGuard.isDisabled(ViewScanner::class.java)) return
                try {
                    // The activity is read from the weak reference twice; if it is cleared in
                    // between, one value becomes null and the null check skips the scan.
                    val rootView = ViewUtils.getRootView(scanner.activityReference.get() as Activity?)
                    val hostView = scanner.activityReference.get() as Activity?
                    if (rootView != null && hostView != null) {
                        val possibleGesturePaths = ViewHierarchy.getClickableViews(rootView)
                        for (view in possibleGesturePaths) {
                            if (SensitiveViews.isSensitive(view)) continue
                            val text = ViewHierarchy.getText(view)
                            // Empty text is skipped, and so is long text: 300 characters is
                            // accepted, 301 is not.
                            if (text.length > 0 && text.length <= 300) {
                                ClickListeners.trackedViews
                                ClickListeners.attach(view, rootView, hostView.localClassName)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A mid-scan exception abandons the rest of the scan.
                } catch (throwable: Throwable) {
                    // Only throwables that are not Exceptions, such as Errors, reach CrashGuard,
                    // reported under the ViewScanner class.
                    CrashGuard.report(ViewScanner::class.java, throwable)
                }
            }
            12 -> {
                val countdown = target as CountdownTask
                // All changes happen under the countdown's lock, and a cancelled countdown is left
                // untouched. For example, remaining 1 becomes 0 and finish() runs, while remaining
                // 0 becomes -1 and an IllegalStateException is stored instead.
                synchronized(countdown.lock) {
                    if (!countdown.cancelled) {
                        countdown.remaining--
                        if (countdown.remaining <= 0) {
                            if (countdown.remaining < 0) {
                                countdown.error = IllegalStateException()
                            } else {
                                countdown.finish()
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
                // The payload is read and handed to the receiver on the thread running this task.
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
                val tracker = target as ReferenceTracker
                // A stopped tracker returns before rescheduling, which ends the repeating drain
                // cycle.
                if (tracker.stopped) return
                var reference = tracker.referenceQueue.poll() as TrackedReference?
                while (reference != null) {
                    // Only references still registered here produce a removal; an id already
                    // removed is skipped, so each id is reported once.
                    val identifier = tracker.referenceIds.remove(reference) as Long?
                    if (identifier != null) {
                        tracker.weakInstances.remove(identifier)
                        tracker.strongInstances.remove(identifier)
                        val listener = tracker.listener
                        val msg = RemovalReply(0, identifier)
                        val api = listener.payload as InstanceManagerApi
                        val codec = InstanceManagerApi.codec.value as PayloadCodec
                        val messenger = api.messenger
                        // The reply to the channel call is handled by a CallbackAdapter that holds
                        // the removal message.
                        MessageCall(
                            messenger,
                            "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                            codec,
                            null,
                        ).send(
                            listOf(identifier),
                            CallbackAdapter(msg, 29),
                        )
                    }
                    reference = tracker.referenceQueue.poll() as TrackedReference?
                }
                // Rescheduling after each drain repeats the pass every releaseIntervalMillis until
                // the tracker is stopped.
                tracker.handler.postDelayed(tracker.releaseTask, tracker.releaseIntervalMillis)
            }
            19 -> {
                (target as ScreenController).update()
            }
            // Codes 20 and 21 report the same CredentialTypeException to the create or get
            // request's callback.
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
                val scheduler = target as VsyncScheduler
                // The scheduler registers itself as the next vsync callback on its choreographer.
                scheduler.choreographer.postVsyncCallback(scheduler)
            }
            25 -> {
                val owner = target as ProcessLifecycleOwner
                val registry = owner.registry
                // ON_PAUSE is sent only when no activity is resumed, and ON_STOP only when none is
                // started and a pause was already sent, so stop never precedes pause. For example,
                // resumed 0 and started 1 dispatches only ON_PAUSE.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            26 -> {
                // Writes the user id once if it was marked as changed.
                val metadata = target as UserMetadata
                val userIdRef = metadata.userId
                var report: String? = null
                var pending = false
                // Reading the value and clearing its mark under one lock means that when two runs
                // overlap, only one of them sees the mark and writes.
                synchronized(userIdRef) {
                    if (userIdRef.isMarked) {
                        pending = true
                        report = userIdRef.reference
                        userIdRef.set(report, false)
                    }
                }
                if (pending) {
                    // The write happens outside the lock; report carries whatever value was held
                    // when the mark was cleared, which may be null.
                    metadata.metaDataStore.writeUserId(metadata.sessionId, report)
                }
            }
            27 -> {
                publishPending()
            }
            28 -> {
                val action = target as PendingAction
                // The action runs before the field is cleared, so a repeated run finds nothing
                // left to run.
                action.pending?.run()
                action.pending = null
            }
            else -> {
                CallbackDispatch.dispatch(target as CallbackDispatch)
            }
        }
    }

    /**
     * The int argument is ignored; every instance built this way uses code 2.
     */
    constructor(passwordlessParam: ActivityHost, i: Int) : this(passwordlessParam as Any?, 2)

    // Writes the keys to the store once if they were marked as changed.
    private fun publishPending() {
        // Reached only from code 27; the serializer slot is cleared before the keys are read.
        val keysMap = target as SerializableKeysMap
        keysMap.queuedSerializer.set(null)
        var drained: Map<String, String>? = null

        synchronized(keysMap) {
            val keysReference = keysMap.map
            if (keysReference.isMarked) {
                val keys = keysReference.reference
                synchronized(keys) {
                    // The copy is taken under the keys' own lock, nested inside the map's lock, so
                    // the later write sees a fixed snapshot even if the keys change afterwards.
                    drained = Collections.unmodifiableMap(HashMap(keys.keys))
                }
                // Clearing the mark here means an unmarked map leaves drained null and nothing is
                // written.
                keysReference.set(keysReference.reference, false)
            }
        }
        drained?.let {
            val metadata = keysMap.metadata
            // The store write runs after both locks are released, with the snapshot and the map's
            // internal flag.
            metadata.metaDataStore.writeKeyData(metadata.sessionId, it, keysMap.isInternal)
        }
    }
}
