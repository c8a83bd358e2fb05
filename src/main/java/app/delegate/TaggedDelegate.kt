/*
 * Serves many unrelated roles, and the object stored in target decides which role is active: a
 * Matroska element handler that fills track, block and cue state in an MkvParser, session and
 * consent bookkeeping for a measurement service, a scope stack check, a string joiner, a JSON
 * encoder, a compare-and-set state holder, menu hover timing, child edge math, permission result
 * delivery, breadcrumb forwarding and task continuations. Each method casts target to the type it
 * needs, so a caller may only use the methods that match the target it supplied, and a mismatch
 * fails with ClassCastException. The kind value is read only by toString. registerHandler
 * overwrites target, which changes which methods can run afterwards.
 */
package app.delegate

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.f_2
import android.support.v4.media.session.g_2
import android.support.v4.media.session.l_2
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Q_2
import androidx.fragment.app.V_2
import androidx.fragment.app.W_2

import analytics.AnalyticsEventReceiver
import auth.TotpSecretInfo
import binder.TaskCallbackStub
import breadcrumbs.BreadcrumbSource
import checks.Require
import client.GmsClient
import crash.BreadcrumbHandler
import crash.CrashReporter
import crash.LogWriteTask
import defaults.DefaultValue
import encoding.EncoderConfig
import encoding.JsonEncoderContext
import errors.UnmatchedStateException
import events.IntEventListener
import extractor.ByteInput
import extractor.CryptoInfo
import extractor.FixedDurationSeekMap
import extractor.TimeProvider
import flow.MutableStateHolder
import functions.ValueFunction
import measurement.ConsentSource
import measurement.ConsentType
import measurement.FeatureFlags
import measurement.MeasurementService
import measurement.SessionOwner
import measurement.TransformVariant
import media.ColorCodes
import media.ParserException
import menu.CascadingPopup
import menu.MenuInfo
import menu.MenuItemModel
import menu.MenuModel
import mkv.MkvParser
import mkv.MkvTrack
import remote.ParcelHelper
import remote.RemoteClient
import remote.RemoteServiceProxy
import request.ServiceRequest
import results.ResultCallback
import settings.Settings
import settings.SettingsTransform
import startup.StartupTask
import store.DataState
import store.FinalState
import store.InitScope
import store.InitStep
import store.ReadFailure
import store.State
import store.Uninitialized
import strings.Strings
import symbols.Symbols
import text.EmojiEditHelper
import widget.ListHost
import widget.MenuHoverListener
import widget.PopupHost
import widget.ViewHost

import com.google.android.gms.common.api.internal.m_2
import com.google.android.gms.internal.cast.o_2
import com.google.android.gms.internal.firebase_auth_api.C0_2
import com.google.android.gms.internal.firebase_auth_api.w0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Field
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.HashSet
import java.util.Objects

import org.json.JSONException
import org.json.JSONObject

@Suppress("TooManyFunctions", "ExceptionRaisedInUnexpectedLocation")
class TaggedDelegate private constructor(
    val kind: Int,
    var target: Any?,
) : ViewBoundsCallback, m_2, Continuation<Any?, Any?>, IntEventListener, AnalyticsEventReceiver,
    BreadcrumbSource, ResultCallback, SuccessContinuation<Any?, Any?>, InitStep,
    io.flutter.plugin.editing.a_2, MenuHoverListener, PopupHost, ListHost, ViewHost {
    /**
     * Stores only second as target; first is neither stored nor used.
     */
    constructor(
        kind: Int,
        first: Any?,
        second: Any?,
    ) : this(kind, second)

    /**
     * Same as the primary constructor with the two arguments in the other order.
     */
    constructor(
        value: Any?,
        kind: Int,
    ) : this(kind, value)

    /**
     * Needed by checkForegroundSession, updateSession and startSession, which all cast target to
     * SessionOwner.
     */
    constructor(owner: SessionOwner) : this(17, owner)
    /**
     * Copies the entries into a new EnumMap, so setSource and setSourceFromCode never write into
     * the caller's map, and later changes to the caller's map do not show up here.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) : this(
        14,
        EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply { putAll(map) },
    )

    /**
     * Chooses a starting target from kind. 9 gives a state holder at Uninitialized for
     * currentState and updateState. 12 gives an empty scope deque for peekScope and the scope
     * checks. 14 gives an empty consent map, whose toString prints UNSET for every type. 5 leaves
     * target null, and every other kind gets DefaultValue(27).
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            5 -> null
            9 -> MutableStateHolder(Uninitialized.INSTANCE)
            // The capacity of 16 only sizes the first backing array; the deque grows past it as
            // needed.
            12 -> ArrayDeque<Long>(16)
            14 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            else -> DefaultValue(27)
        },
    )

    /**
     * This is the separator that appendJoined writes between elements.
     */
    constructor(separator: String) : this(26, separator)

    constructor(editText: EditText) : this(13, EmojiEditHelper(editText))

    /**
     * Java access checks on the field are turned off once, here at construction.
     */
    constructor(field: Field) : this(27, field) {
        field.setAccessible(true)
    }

    /**
     * A null session token throws IllegalArgumentException before target is assigned. On API 29
     * and above target becomes g_2; below that it becomes f_2. Both are built from the same
     * context and token.
     */
    constructor(context: Context, session: p_2) : this(6, null) {
        val token: MediaSessionCompat.Token? = (session.b as l_2).c
        if (token == null) {
            throw IllegalArgumentException("sessionToken must not be null")
        }
        Collections.synchronizedSet(HashSet<Any?>())
        target = if (Build.VERSION.SDK_INT >= 29) {
            g_2(context, token)
        } else {
            f_2(context, token)
        }
    }

    /**
     * Sends target, which must be a ServiceRequest, to the remote service in one binder
     * transaction. completion is not completed here; it is handed to the remote side wrapped in a
     * TaskCallbackStub binder.
     */
    override fun A(
        client: Any?,
        completion: Any?,
    ) {
        val baseClient: GmsClient = client as RemoteClient
        val source = completion as TaskCompletionSource<*>
        val callback = TaskCallbackStub(0, source)
        val service = baseClient.getService() as RemoteServiceProxy
        val obtain = Parcel.obtain()
        // The remote side reads in this write order: interface token, callback binder, a 1 that
        // marks a present request (the usual AIDL layout for a non-null Parcelable), then the
        // request itself.
        obtain.writeInterfaceToken(service.descriptor)
        ParcelHelper.flag
        obtain.writeStrongBinder(callback)
        val req = target as ServiceRequest
        obtain.writeInt(1)
        req.writeToParcel(obtain, 0)
        val obtain2 = Parcel.obtain()
        try {
            // Transaction code 1 with flags 0 blocks until the reply arrives. readException
            // rethrows any exception the remote side wrote into the reply.
            service.remote.transact(1, obtain, obtain2, 0)
            obtain2.readException()
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            obtain.recycle()
            obtain2.recycle()
        }
    }

    /**
     * 会话已过期且应用在前台时，启动新会话
     */
    fun checkForegroundSession() {
        val owner = target as SessionOwner
        owner.assertWorkerThread()
        val service = owner.service as MeasurementService
        val prefs = service.prefs
        MeasurementService.checkPrefs(prefs)
        // Only an expired session is acted on. The pending flag is set before the foreground test.
        // If the app is in the background, the flag stays set, and the next updateSession call
        // starts the session instead.
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefs2 = service.prefs
            MeasurementService.checkPrefs(prefs2)
            prefs2.newSessionPending.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; getMyMemoryState fills in the
            // importance for this process.
            if (runningAppProcessInfo.importance == 100) {
                val logger = service.logger
                MeasurementService.checkLogger(logger)
                logger.info.log("Detected application was in foreground")
                val currentTimeMillis = System.currentTimeMillis()
                val flag = FeatureFlags.useElapsedRealtime
                // With the flag off, startSession receives 0 as its elapsed time instead of the
                // clock value.
                val elapsedRealtime = if (service.config.isFlagEnabled(null, flag)) {
                    SystemClock.elapsedRealtime()
                } else {
                    0L
                }
                startSession(currentTimeMillis, elapsedRealtime)
            }
        }
    }

    /**
     * Level 3 is Log.DEBUG, so this returns true only when debug logging is enabled for the
     * logger's tag.
     */
    fun isDebugLoggable(): Boolean {
        val logger = (target as MeasurementService).logger
        MeasurementService.checkLogger(logger)
        return Log.isLoggable(logger.tag(), 3)
    }

    /** Throws if a scope is still open. */
    @Suppress("UNCHECKED_CAST")
    fun checkScopeClosed() {
        // A non-empty deque means a scope was opened and never closed. The message shows the stack
        // size and the head value, e.g. "stackSize: 2 scope: 7".
        val arrayDeque = target as ArrayDeque<Long>
        if (arrayDeque.isEmpty()) return
        throw IOException(
            "data item not completed, stackSize: " + arrayDeque.size + " scope: " + peekScope(),
        )
    }

    /**
     * Records activity at timeMillis and starts a session when one is due. An expired session
     * marks a new one pending and resets session storage. Any pending flag, including one left by
     * checkForegroundSession, then leads to startSession with the same two times.
     */
    fun updateSession(
        timeMillis: Long,
        elapsedRealtime: Long,
    ) {
        val owner = target as SessionOwner
        owner.assertWorkerThread()
        owner.assertInitialized()
        val service = owner.service as MeasurementService
        val prefs = service.prefs
        MeasurementService.checkPrefs(prefs)
        val expired = prefs.isSessionExpired(timeMillis)
        val prefs2 = service.prefs
        if (expired) {
            MeasurementService.checkPrefs(prefs2)
            prefs2.newSessionPending.set(true)
            service.sessionStorage().resetSession()
        }
        // Last activity is stored on every call, expired or not, and before startSession, which
        // stores the same time again.
        MeasurementService.checkPrefs(prefs2)
        prefs2.lastActivityTime.set(timeMillis)
        if (prefs2.newSessionPending.get()) {
            startSession(timeMillis, elapsedRealtime)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setSourceFromCode(
        type: ConsentType,
        code: Int,
    ) {
        // Maps numeric codes to sources: 30 gives INITIALIZATION, 0 and -20 both give API, -10
        // gives MANIFEST, -30 gives TCF, and any other value gives UNSET. For example, code -20
        // stores API for the type and replaces any earlier source.
        val skInfo = if (code != 30) {
            if (code != 0) {
                if (code != -10) {
                    if (code != -20) {
                        if (code != -30) ConsentSource.UNSET else ConsentSource.TCF
                    } else {
                        ConsentSource.API
                    }
                } else {
                    ConsentSource.MANIFEST
                }
            } else {
                ConsentSource.API
            }
        } else {
            ConsentSource.INITIALIZATION
        }
        (target as EnumMap<ConsentType, ConsentSource>).put(type, skInfo)
    }

    /**
     * 开始新会话
     */
    fun startSession(
        timeMillis: Long,
        elapsedRealtime: Long,
    ) {
        val owner = target as SessionOwner
        owner.assertWorkerThread()
        val service = owner.service as MeasurementService
        // When the service is disabled nothing is written, so newSessionPending keeps its current
        // value.
        if (service.isEnabled()) {
            val prefs = service.prefs
            MeasurementService.checkPrefs(prefs)
            prefs.lastActivityTime.set(timeMillis)
            val sessionElapsed = SystemClock.elapsedRealtime()
            val logger = service.logger
            MeasurementService.checkLogger(logger)
            logger.info.logWith(sessionElapsed, "Session started, time")
            // The session id is the start time in whole seconds, truncated: 12345678 ms gives
            // 12345.
            val sessionId = timeMillis / 1000L
            val eventLogger = service.eventLogger
            MeasurementService.checkComponent(eventLogger)
            eventLogger.setUserProperty(timeMillis, sessionId, "auto", "_sid")
            MeasurementService.checkPrefs(prefs)
            prefs.sessionId.set(sessionId)
            // Pending is cleared after the id is stored and before the start events are logged.
            prefs.newSessionPending.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementService.checkComponent(eventLogger)
            // The _s event carries the caller's elapsedRealtime, while the log line above uses a
            // fresh clock read.
            eventLogger.logEvent(timeMillis, elapsedRealtime, bundle, "auto", "_s")
            val referrer = prefs.referrer.get()
            // The _ssr event is logged only when a referrer is stored; a null or empty referrer
            // skips it.
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                MeasurementService.checkComponent(eventLogger)
                eventLogger.logEvent(timeMillis, elapsedRealtime, bundle2, "auto", "_ssr")
            }
        }
    }

    /**
     * Overwrites any source already stored for the type; unlike setSourceFromCode, no code mapping
     * is applied.
     */
    @Suppress("UNCHECKED_CAST")
    fun setSource(
        type: ConsentType,
        source: ConsentSource,
    ) {
        (target as EnumMap<ConsentType, ConsentSource>).put(type, source)
    }

    /** Scopes -1 and -2 are rejected unless they are the expected one. */
    fun checkScope(expected: Long) {
        // Only a head of -1 or -2 can fail. With expected 5, a head of 7 returns quietly, a head
        // of -1 throws, and an empty deque passes because it reads as 0.
        val peekScope = peekScope()
        if (peekScope == expected) return
        if (peekScope == -1L || peekScope == -2L) {
            throw IOException(
                "expected non-string scope or scope " + expected + " but found " + peekScope,
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun peekScope(): Long {
        val deque: ArrayDeque<Long> = target as ArrayDeque<Long>
        // Returns the head of the deque without removing it. An empty deque gives 0, so callers
        // never see null.
        return if (deque.isEmpty()) 0L else deque.peek()!!.toLong()
    }

    override fun onStateChanged(state: Int) {
    }

    /**
     * Replaces target with the handler, so onEvent forwards events from this point on and the
     * earlier target is lost. The debug line is written only when the FirebaseCrashlytics tag is
     * loggable at level 3.
     */
    override fun registerHandler(handler: BreadcrumbHandler) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Any?) {
        // Keys and values come from the same map in two separate passes. The code relies on both
        // iterating in the same order so that each grant code lines up with its permission name.
        val results = result as Map<String, Boolean>
        val permissions: Array<String> = results.keys.toTypedArray()
        val grants: ArrayList<Boolean> = ArrayList(results.values)
        val intArray = IntArray(grants.size)
        for (i in 0..<grants.size) {
            // 0 and -1 match PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
            intArray[i] = if (grants[i]) 0 else -1
        }
        val fm: V_2 = target as W_2
        // Results go to the fragment of the oldest pending request. An empty queue or an unknown
        // fragment is only logged.
        val request: Q_2? = fm.E.pollFirst() as Q_2?
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val str: String = request.a
        val fragment = fm.c.j(str)
        if (fragment == null) {
            Log.w(
                "FragmentManager",
                "Permission request result delivered for unknown Fragment $str",
            )
            return
        }
        // The request's int value is passed as the request code, together with the permission
        // names and grant codes built above.
        fragment.onRequestPermissionsResult(request.b, permissions, intArray)
    }

    override fun execute(scope: InitScope): Any? {
        // Runs the init step by passing the scope, unchanged, to the stored function and returning
        // its result.
        return (target as ValueFunction).invoke(scope)
    }

    override fun onSelected(position: Int) {
    }

    /**
     * Right edge available to children: a width of 500 with right padding 16 gives 484.
     */
    override fun parentEnd(): Int {
        val layout = target as ChildLayoutManager
        return layout.width - layout.paddingRight()
    }

    /**
     * Cancels only the delayed runnable that onHoverEnter posted with this menu as its token;
     * posts for other menus stay queued.
     */
    override fun onHoverExit(
        menu: MenuModel,
        item: MenuItemModel,
    ) {
        (target as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun childStart(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ChildLayoutParams
        // Start edge of the child, including its decoration inset and left margin: left 100, inset
        // 8 and margin 4 give 88.
        return view.left - (view.layoutParams as ChildLayoutParams).insets.left - marginLayoutParams.leftMargin
    }

    override fun onEvent(
        name: String?,
        bundle: Bundle,
    ) {
        // If no handler has been registered through registerHandler, the event is dropped
        // silently.
        val handler = target as BreadcrumbHandler?
        if (handler != null) {
            try {
                // The breadcrumb text is the $A$: prefix followed by the JSON from toEventJson.
                val str = "\$A\$:" + toEventJson(
                    name,
                    bundle,
                )
                val core = handler.core
                // The timestamp is milliseconds since core.startTime, not wall-clock time.
                val timestamp = System.currentTimeMillis() - core.startTime
                // The write runs on the common executor, so onEvent returns before the breadcrumb
                // is stored.
                core.executors.common.submit(LogWriteTask(core, timestamp, str))
            } catch (ex: JSONException) {
                // A JSONException from toEventJson drops only this one event, after a warning.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * Writes the elements with the separator from target between them and none at either end:
     * ["a", 1, "b"] with "," gives "a,1,b", and an empty iterator appends nothing. A null element
     * makes toCharSequence throw NullPointerException after the earlier elements are already
     * appended.
     */
    fun appendJoined(builder: StringBuilder, iterator: Iterator<*>) {
        try {
            if (iterator.hasNext()) {
                (builder as Appendable).append(toCharSequence(iterator.next()))
                while (iterator.hasNext()) {
                    (builder as Appendable).append(target as String?)
                    (builder as Appendable).append(toCharSequence(iterator.next()))
                }
            }
        } catch (e: IOException) {
            // StringBuilder's append does not throw IOException, so with the builder passed in
            // here this branch is not reached.
            throw AssertionError(e)
        }
    }

    /**
     * Handles a binary element by id. Ids 161 and 163 are blocks parsed in stages tracked by
     * parser.blockState: 0 means nothing read, 1 means the track number is read, 2 means the
     * header and lace sizes are read. A repeated call for the same block skips stages already
     * done. Other ids copy bytes into the current track or seek state, and unknown ids throw.
     */
    fun binaryElement(
        id: Int,
        contentSize: Int,
        input: ByteInput,
    ) {
        val parser = target as MkvParser
        val tracks: SparseArray<*> = parser.tracks
        var varintBits = 0
        if (id == 161 || id == 163) {
            val scratch = parser.scratch
            if (parser.blockState == 0) {
                val varintReader = parser.varintReader
                // The track number is a varint of at most 8 bytes. Its byte length is kept because
                // every size calculation below subtracts it from contentSize.
                parser.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                parser.blockTrackNumberLength = varintReader.lastLength
                // Block duration is reset to Long.MIN_VALUE + 1 at each new block.
                parser.blockDurationUs = -9223372036854775807L
                parser.blockState = 1
                // Scratch is emptied so the header reads below start at offset 0.
                scratch.reset(0)
            }
            val track = tracks.get(parser.blockTrackNumber) as MkvTrack?
            if (track == null) {
                // A block for an unknown track number is skipped: the rest of contentSize after
                // the track number bytes is consumed, and the state returns to 0.
                input.skipFully(contentSize - parser.blockTrackNumberLength, false)
                parser.blockState = 0
                return
            }
            if (parser.blockState == 1) {
                // The first 3 header bytes hold the signed 16-bit relative timecode followed by
                // the flags byte.
                parser.readScratch(input, 3)
                // Bits 1-2 of the flags byte hold the lacing type.
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                // Example: flags 0x06 gives lacing 3 (EBML), 0x02 gives 1 (Xiph), and 0x04 gives
                // 2, which splits sizes evenly.
                if (lacing == 0) {
                    parser.blockSampleCount = 1
                    var sizes = parser.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    parser.blockSampleSizes = sizes
                    // Without lacing, one sample fills the block after the track number and the 3
                    // header bytes: contentSize 100 with a 1-byte track number gives 96.
                    sizes[0] = contentSize - parser.blockTrackNumberLength - 3
                } else {
                    parser.readScratch(input, 4)
                    // The fourth header byte holds the sample count minus one, so 0 means one
                    // sample and 255 means 256.
                    val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                    parser.blockSampleCount = sampleCount
                    var sizes = parser.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        // The sizes array is replaced only when too small, growing to at least
                        // double: an array of 4 that needs 5 becomes 8.
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    parser.blockSampleSizes = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex: Int
                            while (true) {
                                // Sizes are read for every sample except the last, which takes
                                // whatever remains of the block.
                                lastIndex = parser.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                parser.blockSampleSizes!![sampleIndex] = 0
                                while (true) {
                                    val next = headerSize + 1
                                    parser.readScratch(input, next)
                                    // Example: bytes 255, 255, 10 give a size of 520 and advance
                                    // headerSize by 3.
                                    val byteValue = scratch.data[headerSize].toInt() and 0xff
                                    parser.blockSampleSizes!![sampleIndex] += byteValue
                                    val size = parser.blockSampleSizes!![sampleIndex]
                                    if (byteValue != 255) {
                                        totalSize += size
                                        sampleIndex++
                                        headerSize = next
                                        break
                                    }
                                    headerSize = next
                                }
                            }
                            // Last size is contentSize minus the track number bytes, all header
                            // bytes read and the other sizes: contentSize 600, a 1-byte track
                            // number, headerSize 7 and sizes totalling 520 leave 72.
                            parser.blockSampleSizes!![lastIndex] =
                                contentSize - parser.blockTrackNumberLength - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw ParserException.malformed(null, "Unexpected lacing value: $lacing")
                            }
                            // EBML lacing: sizes after the first are signed varint differences.
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex: Int
                            while (true) {
                                lastIndex = parser.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                parser.blockSampleSizes!![sampleIndex] = 0
                                var next = headerSize + 1
                                parser.readScratch(input, next)
                                // A zero first byte has no length marker bit, so no varint length
                                // can be taken from it.
                                if (scratch.data[headerSize].toInt() == 0) {
                                    throw ParserException.malformed(null, "No valid varint length mask found")
                                }
                                var value: Long
                                while (true) {
                                    if (varintBits >= 8) {
                                        value = 0L
                                        headerSize = next
                                        break
                                    }
                                    // Leading zero bits give the count of extra bytes. First byte
                                    // 0x81 has none, so it is the 1-byte value 1. Bytes 0x40 0x05
                                    // have one leading zero, giving the 2-byte value 5 once the
                                    // marker bit is cleared.
                                    val mask = 1 shl (7 - varintBits)
                                    if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                        varintBits++
                                        continue
                                    }
                                    val end = next + varintBits
                                    parser.readScratch(input, end)
                                    value = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                    while (next < end) {
                                        value = (value shl 8) or (scratch.data[next].toInt() and 0xff).toLong()
                                        next++
                                    }
                                    if (sampleIndex > 0) {
                                        // Sizes after the first are signed differences with a bias
                                        // of 2^(7n-1)-1 for an n-byte varint. A 1-byte 0xBF reads
                                        // 63 and minus 63 gives 0, so the sample repeats the
                                        // previous size; 0xC0 gives +1.
                                        value -= (1L shl (varintBits * 7 + 6)) - 1L
                                    }
                                    headerSize = end
                                    break
                                }
                                // Differences outside the Int range are rejected before conversion
                                // to Int.
                                if (value < -2147483648L || value > 2147483647L) {
                                    throw ParserException.malformed(null, "EBML lacing sample size out of range.")
                                }
                                var size = value.toInt()
                                val currentSizes = parser.blockSampleSizes!!
                                if (sampleIndex != 0) {
                                    // Example: a first size of 300 and a difference of -20 give
                                    // 280 for the second sample.
                                    size += currentSizes[sampleIndex - 1]
                                }
                                currentSizes[sampleIndex] = size
                                totalSize += size
                                sampleIndex++
                                varintBits = 0
                            }
                            parser.blockSampleSizes!![lastIndex] =
                                contentSize - parser.blockTrackNumberLength - headerSize - totalSize
                        }
                    } else {
                        // The space after the 4 header bytes is split evenly: contentSize 1005, a
                        // 1-byte track number and 4 samples give 250 each. Integer division drops
                        // any remainder.
                        val remaining = contentSize - parser.blockTrackNumberLength - 4
                        val count = parser.blockSampleCount
                        Arrays.fill(sizes, 0, count, remaining / count)
                    }
                }
                val data = scratch.data
                // data[0] is not masked, so its sign carries into the timecode: bytes 0xFF 0xF6
                // give -10, which places the block before the cluster time.
                val high = data[0].toInt() shl 8
                val timecode = (data[1].toInt() and 0xff) or high
                val clusterTime = parser.clusterTimecodeUs
                // Block time is the cluster time plus the scaled relative timecode.
                parser.blockTimeUs = parser.scaleTimecodeToUs(timecode.toLong()) + clusterTime
                // Flag 1 goes to every block of a track with internal type 1, and to a 163 block
                // whose flags byte has the 0x80 bit set; every other block gets 0.
                parser.blockFlags =
                    if (track.type != 1 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                parser.blockState = 2
                parser.blockSampleIndex = 0
            }
            // For 163, each sample is written and committed at once, then blockState returns to 0
            // for the next block.
            if (id == 163) {
                while (true) {
                    val index = parser.blockSampleIndex
                    if (index >= parser.blockSampleCount) break
                    val written = parser.writeSampleData(
                        input,
                        track,
                        parser.blockSampleSizes!![index],
                        false,
                    )
                    // Samples after the first are spaced by the track's default duration: 20000000
                    // ns per sample places index 2 at 40000 µs after the block time.
                    val time = parser.blockTimeUs + parser.blockSampleIndex * track.defaultSampleDurationNs / 1000
                    parser.commitSample(track, time, parser.blockFlags, written, 0)
                    parser.blockSampleIndex++
                }
                parser.blockState = 0
                return
            }
            // For 161, samples are written but not committed here. Each size is replaced by what
            // writeSampleData returned, and blockState stays 2, so the 165 branch still sees this
            // block.
            while (true) {
                val index = parser.blockSampleIndex
                if (index >= parser.blockSampleCount) return
                val sizes = parser.blockSampleSizes!!
                sizes[index] = parser.writeSampleData(input, track, sizes[index], true)
                parser.blockSampleIndex++
            }
        }
        when (id) {
            165 -> {
                // Additional block data is handled only after a block header has been read (state
                // 2).
                if (parser.blockState == 2) {
                    val track2 = tracks.get(parser.blockTrackNumber) as MkvTrack?
                    // Only additional data with id 4 on VP9 tracks is kept.
                    if (parser.blockAdditionalId == 4 && "V_VP9" == track2!!.codecId) {
                        val additional = parser.blockAdditionalData
                        additional.reset(contentSize)
                        input.readFully(additional.data, 0, contentSize, false)
                        return
                    }
                    // Any other additional data is skipped so the input lines up with the next
                    // element.
                    input.skipFully(contentSize, false)
                    return
                }
            }

            16877 -> {
                parser.assertInTrackEntry(id)
                val track = parser.currentTrack
                val addIdType = track.blockAddIdType
                // Only the two block-add id types compared here keep their bytes as extraConfig;
                // any other type skips them.
                if (addIdType != 1685485123 && addIdType != 1685480259) {
                    input.skipFully(contentSize, false)
                    return
                }
                val bytes = ByteArray(contentSize)
                track.extraConfig = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            16981 -> {
                parser.assertInTrackEntry(id)
                val bytes = ByteArray(contentSize)
                parser.currentTrack.sampleStrippedBytes = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            18402 -> {
                // Unlike the other track branches, the bytes are read before the track-entry
                // check, so they are already consumed if that check throws.
                val bArr = ByteArray(contentSize)
                input.readFully(bArr, 0, contentSize, false)
                parser.assertInTrackEntry(id)
                parser.currentTrack.cryptoData = CryptoInfo(1, bArr, 0, 0)
            }

            21419 -> {
                val idBytes = parser.seekEntryIdBytes
                Arrays.fill(
                    idBytes.data,
                    0.toByte(),
                )
                // The id is right-aligned in a zeroed 4-byte buffer and read as an unsigned int: 2
                // bytes 0x12 0x34 give 0x1234. contentSize must be at most 4 so that the offset 4
                // - contentSize stays non-negative.
                input.readFully(
                    idBytes.data,
                    4 - contentSize,
                    contentSize,
                    false,
                )
                idBytes.setPosition(0)
                // Values of 2^31 or more wrap to negative when converted to Int.
                parser.seekEntryId = idBytes.readUnsignedInt().toInt()
            }

            25506 -> {
                parser.assertInTrackEntry(id)
                val bytes = ByteArray(contentSize)
                parser.currentTrack.codecPrivate = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            30322 -> {
                parser.assertInTrackEntry(id)
                val bytes = ByteArray(contentSize)
                parser.currentTrack.projectionData = bytes
                input.readFully(bytes, 0, contentSize, false)
            }

            else -> throw ParserException.malformed(null, "Unexpected id: $id")
        }
    }

    override fun childAt(index: Int): View? {
        return (target as ChildLayoutManager).childAt(index)
    }

    /**
     * Left padding is where children may begin; parentEnd gives the matching right limit.
     */
    override fun parentStart(): Int {
        return (target as ChildLayoutManager).paddingLeft()
    }

    /**
     * Clears every pending callback on the popup handler. If the menu is among the showing menus,
     * it posts a runnable tagged with that menu to run 200 ms later, which onHoverExit for the
     * same menu can cancel. A menu that is not showing gets no new post, but earlier posts are
     * still cleared.
     */
    override fun onHoverEnter(
        menu: MenuModel,
        item: MenuItemModel,
    ) {
        val popup = target as CascadingPopup
        val handler: Handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val showing: ArrayList<*> = popup.showingMenus
        val size = showing.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showing[index] as MenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The runnable receives the showing entry after the hovered menu, or null when the hovered
        // menu is the last one.
        index++
        val next: MenuInfo? = if (index < showing.size) showing[index] as MenuInfo else null
        val runnable = o_2(this, next, item, menu, 11, false)
        // uptimeMillis is the clock that Handler.postAtTime measures against.
        val time = SystemClock.uptimeMillis() + 200L
        popup.handler.postAtTime(runnable, menu, time)
    }

    override fun childEnd(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ChildLayoutParams
        // End edge with the right inset and margin added: right 300, inset 8 and margin 4 give
        // 312.
        return view.right + (view.layoutParams as ChildLayoutParams).insets.right + marginLayoutParams.rightMargin
    }

    fun encode(value: Any?): String {
        val stringWriter = StringWriter()
        try {
            // The encoder settings, including whether null values are ignored, all come from the
            // EncoderConfig in target.
            val config = target as EncoderConfig
            val jsonWriter = JsonEncoderContext(
                stringWriter,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues,
            )
            jsonWriter.add(value)
            jsonWriter.close()
            jsonWriter.writer.flush()
        } catch (e: IOException) {
            // Whatever was written before the failure is returned.
        }
        return stringWriter.toString()
    }

    /**
     * Stores float elements on the current track after checking that a track entry is open. 17545
     * sets the duration without that check, truncated toward zero. Unknown ids are ignored rather
     * than rejected, unlike in binaryElement.
     */
    fun floatElement(
        id: Int,
        value: Double,
    ) {
        val parser = target as MkvParser
        when (id) {
            181 -> {
                parser.assertInTrackEntry(id)
                // Sample rate is truncated: 44100.0 gives 44100, and 22050.5 gives 22050.
                parser.currentTrack.sampleRate = value.toInt()
            }

            17545 -> parser.durationTimecode = value.toLong()
            21969 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.primaryRChromaticityX = value.toFloat()
            }

            21970 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.primaryRChromaticityY = value.toFloat()
            }

            21971 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.primaryGChromaticityX = value.toFloat()
            }

            21972 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.primaryGChromaticityY = value.toFloat()
            }

            21973 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.primaryBChromaticityX = value.toFloat()
            }

            21974 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.primaryBChromaticityY = value.toFloat()
            }

            21975 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.whitePointChromaticityX = value.toFloat()
            }

            21976 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.whitePointChromaticityY = value.toFloat()
            }

            21977 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.maxMasteringLuminance = value.toFloat()
            }

            21978 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.minMasteringLuminance = value.toFloat()
            }

            30323 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.projectionPoseYaw = value.toFloat()
            }

            30324 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.projectionPosePitch = value.toFloat()
            }

            30325 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.projectionPoseRoll = value.toFloat()
            }

            else -> {
            }
        }
    }

    fun currentState(): State? {
        val holder = target as MutableStateHolder
        val nullSymbol = Symbols.NULL
        val value = MutableStateHolder.STATE.get(holder)
        // The holder stores the NULL symbol in place of null, so that symbol is mapped back to
        // null here.
        return (if (value === nullSymbol) null else value) as State?
    }

    /**
     * Unknown ids are ignored. The cue ids 240, 241, 179 and 247 stop taking effect once the seek
     * map has been sent.
     */
    fun integerElement(
        id: Int,
        value: Long,
    ) {
        val parser = target as MkvParser
        when (id) {
            240 -> if (!parser.sentSeekMap) {
                parser.assertInCues(id)
                // Only the first position value in a cue point is kept; startMasterElement resets
                // it to -1 when each new cue point opens.
                if (parser.cueRelativePosition == -1L) {
                    parser.cueRelativePosition = value
                }
            }

            241 -> if (!parser.sentSeekMap) {
                parser.assertInCues(id)
                if (parser.cueClusterPosition == -1L) {
                    parser.cueClusterPosition = value
                }
            }

            20529 -> {
                // These version and encoding checks throw for any value other than the one
                // accepted; for example, a ContentEncodingOrder of 1 fails.
                if (value != 0L) {
                    throw ParserException.malformed(
                        null,
                        "ContentEncodingOrder $value not supported",
                    )
                }
            }

            20530 -> {
                if (value != 1L) {
                    throw ParserException.malformed(
                        null,
                        "ContentEncodingScope $value not supported",
                    )
                }
            }

            131 -> {
                parser.assertInTrackEntry(id)
                // Element values 1 and 2 swap in this mapping, so internal type 1, which makes
                // binaryElement flag every block, comes from element value 2.
                parser.currentTrack.type = when (value.toInt()) {
                    1 -> 2
                    2 -> 1
                    17 -> 3
                    33 -> 5
                    else -> -1
                }
            }

            136 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.flagDefault = value == 1L
            }

            // Converted through scaleTimecodeToUs, in the same way as the cluster and cue times.
            155 -> parser.blockDurationUs = parser.scaleTimecodeToUs(value)
            159 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.channelCount = value.toInt()
            }

            176 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.width = value.toInt()
            }

            179 -> if (!parser.sentSeekMap) {
                parser.assertInCues(id)
                parser.cueTimeUs = parser.scaleTimecodeToUs(value)
            }

            186 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.height = value.toInt()
            }

            215 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.number = value.toInt()
            }

            231 -> parser.clusterTimecodeUs = parser.scaleTimecodeToUs(value)
            // Read by binaryElement for id 165, where only value 4 keeps the data.
            238 -> parser.blockAdditionalId = value.toInt()
            247 -> if (!parser.sentSeekMap) {
                parser.assertInCues(id)
                parser.cueTrackNumber = value.toInt()
            }

            // Any value marks the group as referenced; id 160 clears the mark at each new block
            // group.
            251 -> parser.blockHasReferenceBlock = true
            16871 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.blockAddIdType = value.toInt()
            }

            16980 -> {
                if (value != 3L) {
                    throw ParserException.malformed(
                        null,
                        "ContentCompAlgo $value not supported",
                    )
                }
            }

            17029 -> {
                if (value < 1L || value > 2L) {
                    throw ParserException.malformed(null, "DocTypeReadVersion $value not supported")
                }
            }

            17143 -> {
                if (value != 1L) {
                    throw ParserException.malformed(
                        null,
                        "EBMLReadVersion $value not supported",
                    )
                }
            }

            18401 -> {
                if (value != 5L) {
                    throw ParserException.malformed(
                        null,
                        "ContentEncAlgo $value not supported",
                    )
                }
            }

            18408 -> {
                if (value != 1L) {
                    throw ParserException.malformed(
                        null,
                        "AESSettingsCipherMode $value not supported",
                    )
                }
            }

            // Seek positions are relative to the segment content: a value of 100 with segment
            // content at 40 gives 140. The Segment start (408125543) must therefore be seen first.
            21420 -> parser.seekEntryPosition = value + parser.segmentContentPosition
            21432 -> {
                val mode = value.toInt()
                parser.assertInTrackEntry(id)
                when (mode) {
                    // Unlisted stereo modes leave the -1 set when the track opened.
                    0 -> parser.currentTrack.stereoMode = 0
                    1 -> parser.currentTrack.stereoMode = 2
                    3 -> parser.currentTrack.stereoMode = 1
                    15 -> parser.currentTrack.stereoMode = 3
                }
            }

            21680 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.displayWidth = value.toInt()
            }

            21682 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.displayUnit = value.toInt()
            }

            21690 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.displayHeight = value.toInt()
            }

            21930 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.flagForced = value == 1L
            }

            21938 -> {
                parser.assertInTrackEntry(id)
                val track = parser.currentTrack
                track.hasColorInfo = true
                track.bitsPerChannel = value.toInt()
            }

            21998 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.maxBlockAdditionId = value.toInt()
            }

            22186 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.codecDelayNs = value
            }

            22203 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.seekPreRollNs = value
            }

            25188 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.audioBitDepth = value.toInt()
            }

            // Reset to 0 at each block group by id 160.
            30114 -> parser.blockGroupDiscardPaddingNs = value
            30321 -> {
                parser.assertInTrackEntry(id)
                when (value.toInt()) {
                    // Other projection types leave the -1 set when the track opened.
                    0 -> parser.currentTrack.projectionType = 0
                    1 -> parser.currentTrack.projectionType = 1
                    2 -> parser.currentTrack.projectionType = 2
                    3 -> parser.currentTrack.projectionType = 3
                }
            }

            2352003 -> {
                parser.assertInTrackEntry(id)
                // binaryElement uses this value to space the samples inside a 163 block.
                parser.currentTrack.defaultSampleDurationNs = value.toInt()
            }

            2807729 -> parser.timecodeScale = value
            21945 -> {
                parser.assertInTrackEntry(id)
                when (value.toInt()) {
                    // Values 1 and 2 swap; any other value leaves the -1 set when the track
                    // opened.
                    1 -> parser.currentTrack.colorRange = 2
                    2 -> parser.currentTrack.colorRange = 1
                    else -> {}
                }
            }

            21946 -> {
                parser.assertInTrackEntry(id)
                val transfer = ColorCodes.transferOf(value.toInt())
                // A code that transferOf maps to -1 leaves the earlier transfer value in place.
                if (transfer != -1) parser.currentTrack.colorTransfer = transfer
            }

            21947 -> {
                parser.assertInTrackEntry(id)
                // Unlike the transfer branch, hasColorInfo is set even when the colour space code
                // is unknown.
                parser.currentTrack.hasColorInfo = true
                val colorSpace = ColorCodes.colorSpaceOf(value.toInt())
                if (colorSpace != -1) parser.currentTrack.colorSpace = colorSpace
            }

            21948 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.maxContentLuminance = value.toInt()
            }

            21949 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.maxFrameAverageLuminance = value.toInt()
            }

            else -> {}
        }
    }

    /**
     * Joins with the separator stored in target; an empty list gives an empty string.
     */
    fun join(list: List<*>): String {
        val iterator = list.iterator()
        val stringBuilder = StringBuilder()
        appendJoined(stringBuilder, iterator)
        return stringBuilder.toString()
    }

    /**
     * Turns a completed enrollment start into TotpSecretInfo. A failed task is passed on as a
     * failed task with the same exception. A successful result that is not a C0_2 throws
     * IllegalArgumentException, and a null result throws NullPointerException while that message
     * is being built.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val exception: Exception? = task.exception
            Require.notNull(exception)
            return Tasks.forException<Any?>(exception!!)
        }
        val result: w0_2? = task.result as w0_2?
        if (result !is C0_2) {
            throw IllegalArgumentException(
                Strings.concat(
                    "Response should be an instance of StartTotpMfaEnrollmentResponse but was ",
                    result!!.javaClass.name,
                    ".",
                ),
            )
        }
        val sharedSecretKey: String = result.b
        // Secret, hash algorithm and session info must be non-empty. Code length, interval and
        // deadline are passed through without checks.
        Require.notEmpty(sharedSecretKey)
        val hashAlgorithm = result.d
        Require.notEmpty(hashAlgorithm)
        val codeLength = result.c
        val codeInterval = result.e
        val enrollmentDeadline = result.f
        val sessionInfo = result.a
        Require.notEmpty(sessionInfo)
        return Tasks.forResult(
            TotpSecretInfo(
                sharedSecretKey,
                hashAlgorithm,
                codeLength,
                codeInterval,
                enrollmentDeadline,
                sessionInfo,
                target as FirebaseAuth,
            ),
        )
    }

    companion object {
        @JvmStatic
        fun toEventJson(
            str: String?,
            bundle: Bundle,
        ): String {
            // Every bundle entry goes into parameters as its raw value: name "purchase" with
            // value=3 gives an object whose name is purchase and whose parameters hold value 3.
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (elem in bundle.keySet()) {
                jSONObject2.put(elem, bundle.get(elem))
            }
            jSONObject.put("name", str)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }

        @JvmStatic
        fun toCharSequence(o: Any?): CharSequence {
            // Null throws NullPointerException; any value that is not a CharSequence is turned
            // into text with toString.
            Objects.requireNonNull(o)
            return if (o is CharSequence) {
                o
            } else {
                o.toString()
            }
        }
    }

    /**
     * Kind 14 prints "1" followed by one source code per ConsentType in enum order, with UNSET's
     * code for missing entries. Every other kind uses the default Object toString.
     */
    override fun toString(): String {
        return when (kind) {
            14 -> {
                val sb = StringBuilder("1")
                for (type in ConsentType.values()) {
                    var source = (target as EnumMap<*, *>)[type] as ConsentSource?
                    if (source == null) {
                        source = ConsentSource.UNSET
                    }
                    sb.append(source!!.code)
                }
                sb.toString()
            }

            else -> super.toString()
        }
    }

    /**
     * A missing or non-integer settings_version makes getInt throw JSONException. Version 3
     * selects TransformVariant(26). Any other version logs an error and uses TransformVariant(25).
     * Either way, parsing uses the TimeProvider in target.
     */
    fun parseSettings(json: JSONObject): Settings {
        val version: Int = json.getInt("settings_version")
        val settingsJsonTransform: SettingsTransform = if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                null,
            )
            TransformVariant(
                25,
            )
        } else {
            TransformVariant(
                26,
            )
        }
        return settingsJsonTransform.parse(target as TimeProvider, json)
    }

    /**
     * Resets or creates parser state when a master element opens; unknown ids are ignored.
     */
    fun startMasterElement(
        id: Int,
        contentPosition: Long,
        contentSize: Long,
    ) {
        val parser = target as MkvParser
        when (id) {
            160 -> {
                parser.blockHasReferenceBlock = false
                parser.blockGroupDiscardPaddingNs = 0L
            }

            174 -> {
                // A new track starts with defaults that later elements overwrite: -1 in most size,
                // colour and projection fields, one channel, sample rate 8000, language eng, and
                // luminance values of 1000 and 200.
                val track = MkvTrack()
                track.width = -1
                track.height = -1
                track.bitsPerChannel = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0L
                track.seekPreRollNs = 0L
                track.outputInitialized = false
                track.flagDefault = true
                track.language = "eng"
                parser.currentTrack = track
                // isWebm is copied when the track opens, so the DocType string element must be
                // read before a track entry for it to apply there.
                track.isWebm = parser.isWebm
            }

            183 -> if (!parser.sentSeekMap) {
                parser.assertInCues(id)
                // Cue fields are reset to -1 so that integerElement keeps only the first position
                // values of this cue point.
                parser.cueTrackNumber = -1
                parser.cueClusterPosition = -1L
                parser.cueRelativePosition = -1L
            }

            187 -> if (!parser.sentSeekMap) {
                parser.assertInCues(id)
                // Cue time is reset to Long.MIN_VALUE + 1 at each cue point.
                parser.cueTimeUs = -9223372036854775807L
            }

            19899 -> {
                parser.seekEntryId = -1
                parser.seekEntryPosition = -1L
            }

            20533 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.hasContentEncryption = true
            }

            21968 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.hasColorInfo = true
            }

            408125543 -> {
                val segmentPosition = parser.segmentContentPosition
                // A second Segment at the same content position is accepted; a different position
                // throws.
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw ParserException.malformed(
                        null,
                        "Multiple Segment elements not supported",
                    )
                }
                parser.segmentContentPosition = contentPosition
                parser.segmentContentSize = contentSize
            }

            475249515 -> if (!parser.sentSeekMap) {
                parser.seenClusterPositionForCurrentCuePoint = true
            }

            524531317 -> if (!parser.sentSeekMap) {
                // When seeking for cues is enabled and the cues position is known, the seek map is
                // deferred through seekForCues. Otherwise a fixed-duration seek map is output
                // once, and sentSeekMap turns off further cue handling.
                if (parser.seekForCuesEnabled && parser.cuesContentPosition != -1L) {
                    parser.seekForCues = true
                } else {
                    parser.extractorOutput.seekMap(FixedDurationSeekMap(parser.durationUs))
                    parser.sentSeekMap = true
                }
            }

            else -> {}
        }
    }

    /**
     * Unknown ids are ignored.
     */
    fun stringElement(id: Int, value: String?) {
        val parser = target as MkvParser
        when (id) {
            134 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.codecId = value
            }

            17026 -> {
                // Only doc types webm and matroska are accepted, and isWebm is true only for webm.
                if ("webm" != value && "matroska" != value) {
                    throw ParserException.malformed(
                        null,
                        "DocType $value not supported",
                    )
                }
                parser.isWebm = value == "webm"
            }

            21358 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.name = value
            }

            2274716 -> {
                parser.assertInTrackEntry(id)
                parser.currentTrack.language = value
            }
        }
    }

    /**
     * Lock-free update that retries until compareAndSetState succeeds against the value just read.
     * Uninitialized and FinalState are replaced by newState. A DataState is replaced only when
     * newState has a higher version: version 3 is kept against a new version 3 but replaced by
     * version 4. A ReadFailure is kept. A null or any other state throws UnmatchedStateException.
     */
    fun updateState(newState: State) {
        var holder: MutableStateHolder
        var expected: Any?
        var update: Any?
        do {
            holder = target as MutableStateHolder
            update = Symbols.NULL
            expected = MutableStateHolder.STATE.get(holder)
            // The NULL symbol becomes null for the type checks and is restored below, so the
            // compare uses the raw stored object.
            if (expected === update) {
                expected = null
            }
            var current = expected as State?
            if (if (current is FinalState) false else current != Uninitialized.INSTANCE) {
                if (current !is DataState) {
                    if (current !is ReadFailure) {
                        throw UnmatchedStateException()
                    }
                } else {
                    val version = current.version
                    if (newState.version > version) {
                        current = newState
                    }
                }
            } else {
                current = newState
            }
            if (expected == null) {
                expected = update
            }
            // When nothing changes, the same value is written back; the write still fails and
            // retries if another thread changed the state in between.
            if (current != null) {
                update = current
            }
        } while (!holder.compareAndSetState(expected, update))
    }

    override fun then(result: Any?): Task<Any?> {
        // A null settings result skips sending and completes with null after a warning.
        if ((result as Settings?) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val startup = target as StartupTask
        // prepareForSend runs before the uploader sends pending reports on the workers' executor.
        CrashReporter.prepareForSend(startup.reporter as CrashReporter)
        val reporter = startup.reporter as CrashReporter
        reporter.uploader.sendPending(null, reporter.workers.executor)
        // trySetResult does not throw if the source is already complete; unsent reports are marked
        // handled only after sendPending returns.
        reporter.unsentReportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }
}
