/*
 * Collects many unrelated behaviours in one class, keyed by the integer kind: a timed-cue
 * timeline, secure-storage algorithm selection and migration callbacks, building and sharing files
 * through a chooser intent, a stored topic queue, messaging token fetches, request headers,
 * session statistics, image loading, dependency producers and account-update callbacks. Each
 * constructor sets kind and fills the five untyped slots primary through quinary with the objects
 * its mode needs. Every method then casts those slots to the types it expects and does not check
 * kind first. A method only works on an instance made by the matching constructor; on any other
 * instance its casts fail. Methods that dispatch on kind (zza, p, get, onSuccess, onFailure) send
 * every unlisted kind to their else branch.
 */
package app.sharing

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.UserManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import appinfo.PackageIdentity
import auth.UserProfileRequest
import backends.BackendLookup
import bridge.ResultMapper
import callbacks.CallbackAdapter
import channel.Codec
import channel.Messenger
import checks.Require
import ciphers.BoundKeyWrapper
import ciphers.DataCipher
import ciphers.KeyAlgorithm
import ciphers.KeyWrapper
import ciphers.StandardDataCipher
import ciphers.StorageAlgorithm
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.cast.A0_2
import com.google.android.gms.internal.cast.I0_2
import com.google.android.gms.internal.cast.M1_2
import com.google.android.gms.internal.cast.S2_2
import com.google.android.gms.internal.cast.T2_2
import com.google.android.gms.internal.cast.f1_2
import com.google.android.gms.internal.cast.j0_2
import com.google.android.gms.internal.cast.q0_2
import com.google.android.gms.internal.cast.s0_2
import com.google.android.gms.internal.cast.u0
import com.google.android.gms.internal.cast.w0_2
import com.google.android.gms.internal.cast.y0_2
import com.google.android.gms.internal.firebase_auth_api.L1_2
import com.google.android.gms.internal.firebase_auth_api.Q0_2
import com.google.android.gms.internal.firebase_auth_api.V1_2
import com.google.android.gms.internal.firebase_auth_api.Y3_2
import com.google.android.gms.internal.firebase_auth_api.Y_2
import com.google.android.gms.internal.firebase_auth_api.d2_2
import com.google.android.gms.internal.firebase_auth_api.g0_2
import com.google.android.gms.internal.firebase_auth_api.h0_2
import com.google.android.gms.internal.firebase_auth_api.i0_2
import com.google.android.gms.internal.firebase_auth_api.l0_2
import com.google.android.gms.internal.firebase_auth_api.q4_2
import com.google.android.gms.internal.measurement.C5_2
import com.google.android.gms.internal.measurement.T6_2
import com.google.android.gms.internal.measurement.q7_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuthRegistrar
import compat.ResultChecks
import components.ComponentCreator
import components.DependencySource
import components.QualifiedKey
import constants.ConstantProvider
import core.CoreApp
import cues.CueItem
import cues.CueItemBuilder
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import encrypted.EncryptedPrefs
import errors.StatusMapper
import events.LogEvent
import events.PayloadEncoding
import events.PayloadTransformer
import events.ScheduleCallback
import eventstore.EventStorage
import exec.InlineExecutor
import execution.ExecutionContext
import files.SharedFileProvider
import gmsclient.MessagingApiClient
import guards.Guard
import headers.HeaderProviders
import heartbeat.HeaderCallable
import heartbeat.HeartbeatController
import heartbeat.HeartbeatSource
import imageload.ImageFetchTask
import imaging.ImageHints
import inject.CachingProducer
import inject.Producer
import installations.InstallationIdService
import installations.InstallationIdSource
import metrics.Reporter
import references.InstanceManagerApi
import references.ReferenceTracker
import scheduling.DefaultScheduler
import search.Bisect
import securestorage.ResultCallback
import securestorage.SecureStore
import securestorage.StoreOptions
import sessions.AppInfoSource
import sessions.BoundInitializer
import sessions.ConstantInitializer
import sessions.SessionConfig
import sessions.SessionDetails
import sessions.SessionsComponent
import settings.EventPublisher
import settings.SessionCoordinator
import settings.SessionDatastore
import settings.SettingsRepository
import share.ShareResultManager
import subtitle.TimedCues
import support.CipherProviderAdapter
import syncing.SyncGuard
import tasks.ScheduledSend
import threads.NamedThreadFactory
import transportruntime.EncodedPayload
import transportruntime.RuntimeConfig
import transportruntime.TransportContextInfo
import ttml.RegionStyle
import ttml.RemovableSpan
import ttml.StyleNode
import webview.ApiRegistrar
import webview.ProxyCodec
import workplan.WorkPlanner
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.HttpURLConnection
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher

/**
 * One object can serve as a cue timeline, a producer, a component factory and two callback types.
 * The interface methods that dispatch on kind send each unlisted kind to their else branch, so the
 * no-argument default of 6 always lands there.
 */
class MultiTaskHandler : TimedCues, Producer, ComponentCreator,
    com.google.android.gms.internal.firebase_auth_api.N_2, ResultCallback {
    /**
     * Kinds 9 and 10 pass the raw message on unchanged to the callback stored for that kind. Every
     * other kind first turns the string into a Status through StatusMapper and hands it to the a
     * method of the object in quaternary, so that slot must hold a z_2 for those kinds.
     */
    override fun zza(status: String) {
        when (kind) {
            9 -> (quinary as com.google.android.gms.internal.firebase_auth_api.N_2).zza(status)
            10 -> (primary as com.google.android.gms.internal.firebase_auth_api.N_2).zza(status)
            else -> {
                val bStatus: Status = StatusMapper.toStatus(status)
                (quaternary as com.google.android.gms.internal.firebase_auth_api.z_2).a(bStatus)
            }
        }
    }

    /**
     * The five slots below change meaning with kind. For example, primary holds a Context in share
     * and image mode, the saved KeyAlgorithm in algorithm mode and a StyleNode in cue mode, so any
     * new method must cast them the same way its constructor filled them.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var quaternary: Any? = null
    @JvmField
    var quinary: Any? = null

    // Selects which of the combined behaviours this instance carries out.
    @JvmField
    var kind: Int = 6

    /**
     * Leaves every slot null and kind at 6. The slots are public fields, so they must be assigned
     * from outside before create or get runs, because both cast them to non-null types.
     */
    constructor()

    /**
     * Fills the slots for the secure-storage migration callbacks. With kind 16, primary holds the
     * encrypted preferences and secondary the plain target preferences. With other kinds, primary
     * holds a Cipher and secondary a map of values to re-encrypt. In both cases tertiary is the
     * preferences file written on completion, quaternary the caller's callback and quinary the
     * store.
     */
    constructor(c_: SecureStore, o: Any?, o1: Any?, preferences: SharedPreferences, f: ResultCallback, i: Int) {
        kind = i
        quinary = c_
        primary = o
        secondary = o1
        tertiary = preferences
        quaternary = f
    }

    /**
     * Stores the five values in argument order under the given kind. createProtoKey uses it with
     * kind 13, and get reads instances built this way as five producers.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, o3: Any?, o4: Any?, i: Int) {
        kind = i
        primary = o
        secondary = o1
        tertiary = o2
        quaternary = o3
        quinary = o4
    }

    /**
     * Kind 14: primary starts as an empty concurrent map, and the map passed as f must not be
     * empty. Guard.checkArgument rejects an empty one before quaternary is assigned.
     */
    constructor(c1: Reporter, d1: T6_2, f: HashMap<*, *>) {
        kind = 14
        primary = ConcurrentHashMap<Any?, Any?>()
        secondary = c1
        tertiary = d1
        quinary = f
        Guard.checkArgument(!f.isEmpty())
        quaternary = C5_2.c
    }

    /**
     * Kind 8, session-statistics mode: primary and tertiary are the arguments getOrCreateSession
     * later passes to S2_2. quaternary stays null until the first event opens a session, and
     * quinary is an M1_2 built around this handler.
     */
    constructor(b1: com.google.android.gms.internal.cast.M_2, c1: com.google.android.gms.internal.cast.c_2, d1: String) {
        kind = 8
        primary = b1
        secondary = c1
        tertiary = d1
        val b = M1_2(this)
        quinary = b
    }

    /**
     * Kind 1, topic-queue mode: the preference key and the comma separator are fixed here, and the
     * deque starts empty until loadTopicQueue fills it from preferences.
     */
    constructor(b1: SharedPreferences, f: ScheduledThreadPoolExecutor) {
        kind = 1
        quaternary = ArrayDeque<String>()
        primary = b1
        secondary = "topic_operation_queue"
        tertiary = ","
        quinary = f
    }

    /**
     * Kind 7: the messenger is wrapped in an instance-manager API and a reference tracker.
     * tertiary stays null so that getCodec can build the codec on first use, and quaternary keeps
     * the context that postToMainThread checks for an Activity.
     */
    constructor(b1: Messenger, e: Context, f: ApiRegistrar) {
        kind = 7
        primary = b1
        val b = InstanceManagerApi(b1)
        val d = CallbackAdapter(b, 28)
        secondary = ReferenceTracker(d)
        quaternary = e
        quinary = f
    }

    /**
     * Kind 2, cue timeline: the StyleNode tree reports every event time into a TreeSet, which
     * sorts the times and drops repeats. The set is then copied to a LongArray in ascending order,
     * so reported times 5, 1, 5 and 3 become [1, 3, 5]. eventCount, eventTime and nextEventIndex
     * all read that array.
     */
    constructor(b1: StyleNode, map: HashMap<*, *>, e1: HashMap<*, *>, f: HashMap<*, *>) {
        kind = 2
        primary = b1
        quaternary = e1
        quinary = f
        tertiary = Collections.unmodifiableMap(map)
        val treeSet = TreeSet<Long>()
        var i = 0
        b1.collectEventTimes(treeSet, false)
        val jArr = LongArray(treeSet.size)
        val it: Iterator<Long> = treeSet.iterator()
        while (it.hasNext()) {
            jArr[i] = it.next()
            i++
        }
        secondary = jArr
    }

    /**
     * Kind 19, algorithm mode: primary and secondary hold the key and storage algorithms that were
     * saved before, and tertiary and quaternary hold the ones requested now. needsMigration
     * compares the two pairs, and the cipher factories below pick one pair or the other.
     */
    constructor(b1: SharedPreferences, s: String, s1: String, f: StoreOptions) {
        kind = 19
        quinary = f
        val savedKey = b1.getString("FlutterSecureSAlgorithmKey", null)
        val savedStorage = b1.getString("FlutterSecureSAlgorithmStorage", null)
        val defaultStorage = StorageAlgorithm.AES_CBC_PKCS7Padding

        val defaultKey = KeyAlgorithm.RSA_ECB_PKCS1Padding
        val gcmStorage = StorageAlgorithm.AES_GCM_NoPadding
        val gcmKey = KeyAlgorithm.AES_GCM_NoPadding

        // The saved pair is used only when both names are stored; if either is missing, both fall
        // back to the RSA_ECB_PKCS1Padding key and AES_CBC_PKCS7Padding storage defaults. The
        // biometric name is mapped explicitly to the GCM entries, and any other string must be a
        // name valueOf accepts.
        if (savedKey != null && savedStorage != null) {
            primary = if ("AES_GCM_NoPadding_BIOMETRIC" == savedKey) gcmKey else KeyAlgorithm.valueOf(savedKey)
            secondary = if ("AES_GCM_NoPadding_BIOMETRIC" == savedStorage) gcmStorage else StorageAlgorithm.valueOf(savedStorage)
        } else {
            primary = defaultKey
            secondary = defaultStorage
        }

        // A requested algorithm whose minVersionCode is above the running SDK level is replaced by
        // the default. For example, a storage algorithm needing 28 on a level 26 device becomes
        // AES_CBC_PKCS7Padding; the key choice below follows the same rule.
        val f2 = if ("AES_GCM_NoPadding_BIOMETRIC" == s1) gcmStorage else StorageAlgorithm.valueOf(s1)
        quaternary = if (f2.minVersionCode > Build.VERSION.SDK_INT) defaultStorage else f2

        val b2 = if ("AES_GCM_NoPadding_BIOMETRIC" == s) gcmKey else KeyAlgorithm.valueOf(s)
        tertiary = if (b2.minVersionCode > Build.VERSION.SDK_INT) defaultKey else b2

        // When nothing was saved yet, the requested algorithms are written now, with apply writing
        // them asynchronously. The next construction therefore reads them as the saved pair.
        if (savedKey == null || savedStorage == null) {
            val ed = b1.edit()
            saveAlgorithms(ed)
            ed.apply()
        }
    }

    /**
     * Uses ImageHints(-1, 0, 0). Because its height is 0, loadImage always creates fetch tasks
     * with 0 by 0 here, even though the width is not 0.
     */
    constructor(context: Context) : this(context, ImageHints(-1, 0, 0))
    {
        kind = 21
    }

    /**
     * Kind 20, share mode: secondary is the optional Activity and starts as null. quaternary
     * lazily yields the file-provider authority string, and quinary lazily yields the number
     * combined into the PendingIntent flags; both are evaluated on the first share.
     */
    constructor(b1: Context, d1: ShareResultManager) {
        kind = 20
        this.primary = b1
        this.secondary = null
        this.tertiary = d1
        this.quaternary = lazy(BoundInitializer(this, 3))
        this.quinary = lazy(ConstantInitializer(17))
    }

    /**
     * Kind 21, image mode: primary is the context and secondary the size hints.
     * clearPendingRequest resets the uri in tertiary and the task in quaternary before any load.
     */
    constructor(b1: Context, c1: ImageHints) {
        kind = 21
        primary = b1
        secondary = c1

        clearPendingRequest()
    }

    /**
     * Kind 0, messaging mode: fetchToken uses the installation-id source in tertiary, the RPC
     * helper in quaternary and the metadata in quinary. secondary is the app whose manifest
     * isInstallationIdEnabled reads.
     */
    constructor(context: Context, c1: CoreApp, d1: InstallationIdSource, e1: MessagingRpc, f: MessagingMetadata) {
        kind = 0
        primary = MessagingApiClient(context, null, MessagingApiClient.apiDescriptor, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS)
        secondary = c1
        tertiary = d1
        quaternary = e1
        quinary = f
    }

    /**
     * Kind 12, header mode: quaternary carries the client version prefix, so a str of "X" gives
     * the header "Android/Fallback/X/FirebaseCore-Android". tertiary is built lazily by
     * addHeaders, and quinary holds a locale that addHeaders sends once and then clears.
     */
    constructor(b1: Context, d1: CoreApp, str: String) {
        this.kind = 12
        Require.notNull(b1)
        this.primary = b1
        Require.notNull(d1)
        this.secondary = d1
        this.quaternary = "Android/Fallback/" + str
    }

    /**
     * Kind 9: the arguments are stored out of order, with c1 in secondary, d1 in tertiary, e1 in
     * quaternary and f1 in quinary. y3_ is only null-checked, not kept.
     */
    constructor(b1: UserProfileRequest, d1: com.google.android.gms.internal.firebase_auth_api.z_2,
        f1: com.google.android.gms.internal.firebase_auth_api.N_2, c1: i0_2, e1: l0_2, y3_: Y3_2
    ) {

        this.kind = 9
        this.primary = b1
        this.secondary = c1
        this.tertiary = d1
        this.quaternary = e1
        this.quinary = f1
        Objects.requireNonNull<Any>(y3_)
    }

    /**
     * Kind 11, used by the else branch of p: primary is the callback that receives failures,
     * secondary the token info, tertiary the provider string to remove, and quinary the object
     * whose d field is passed on.
     */
    constructor(f1: com.google.android.gms.internal.firebase_auth_api.i_2,
        b1: com.google.android.gms.internal.firebase_auth_api.i_2, c1: l0_2, d1: String, e1: com.google.android.gms.internal.firebase_auth_api.z_2
    ) {

        this.kind = 11
        this.primary = b1
        this.secondary = c1
        this.tertiary = d1
        this.quaternary = e1
        Objects.requireNonNull<Any>(f1)
        this.quinary = f1
    }

    /**
     * Kind 10: primary holds the callback that both zza and p report to, and quaternary holds the
     * update request that p passes on with the first user it finds.
     */
    constructor(e1: UserProfileRequest, c1: com.google.android.gms.internal.firebase_auth_api.z_2,
        b1: com.google.android.gms.internal.firebase_auth_api.N_2, d1: l0_2, f1: Y3_2
    ) {

        this.kind = 10
        this.primary = b1
        this.secondary = c1
        this.tertiary = d1
        this.quaternary = e1
        Objects.requireNonNull<Any>(f1)
        this.quinary = f1
    }

    /**
     * Cancels any running fetch, letting it be interrupted, and forgets the current uri. A later
     * loadImage with that same uri therefore starts a new fetch instead of being ignored.
     */
    fun clearPendingRequest() {
        val grantTask = quaternary as ImageFetchTask?
        if (grantTask != null) {
            grantTask.cancel(true)
            quaternary = null
        }
        tertiary = null
    }

    /**
     * Counts distinct event times, because the constructor removed duplicates.
     */
    override fun eventCount(): Int {
        val jArr = secondary as LongArray
        return jArr.size
    }

    /**
     * Creates a session from primary and tertiary only when none is open, and calls b(1) only on a
     * new one. Later calls return the same object until flushSession clears quaternary.
     */
    fun getOrCreateSession(): S2_2 {
        val session = quaternary as S2_2?

        if (session == null) {
            val s2 = S2_2(
                primary as com.google.android.gms.internal.cast.M_2,
                tertiary as String
            )

            quaternary = s2
            s2.b(1)
        }
        return quaternary as S2_2
    }

    /**
     * Turns the open session into one nested record and hands it to session.f.a with 233. It then
     * clears quaternary so that the next event opens a new session. With no open session nothing
     * happens.
     */
    @Suppress("UNCHECKED_CAST")
    fun flushSession() {
        val session = quaternary as S2_2?
        if (session != null) {

            // The tracker's back reference is cut and the session's link to it removed before the
            // record is built.
            val tracker = session.j
            if (tracker != null) {
                tracker.owner = null
                session.j = null
            }
            // Every field below is written the same way: c() on the builder, then a static setter
            // that takes builder.b, and finally a() returns the finished value. Optional session
            // fields are written only when they are not null.
            val eventBuilder = q0_2.m()
            eventBuilder.c()
            q0_2.t(eventBuilder.b as q0_2?, session.i)
            val sessionTag = session.l

            if (sessionTag != null) {

                eventBuilder.c()
                q0_2.y(eventBuilder.b as q0_2?, sessionTag)
            }
            val s = session.m

            if (s != null) {
                eventBuilder.c()
                q0_2.u(eventBuilder.b as q0_2?, s)
            }
            val appBuilder = j0_2.l()
            val o: String = S2_2.o

            appBuilder.c()
            j0_2.n(appBuilder.b as j0_2?, o)

            val b3 = session.g
            appBuilder.c()
            j0_2.m(appBuilder.b as j0_2?, b3)

            val j0 = appBuilder.a() as j0_2
            eventBuilder.c()
            q0_2.r(eventBuilder.b as q0_2?, j0)

            val statsBuilder = w0_2.l()
            val c5 = session.a.zza()
            if (c5 != null) {
                val c6 = I0_2.l()
                val value = c5 as String
                c6.c()
                I0_2.m(c6.b as I0_2?, value)
                val i0 = c6.a() as I0_2

                statsBuilder.c()
                w0_2.m(statsBuilder.b as w0_2?, i0)
            }
            // Hashes the receiver session id into a Long. Dashes are removed, the first 16
            // characters are read as hex, and the number is cut to 64 bits. For example,
            // "12345678-9abc-def0-…" gives 0x123456789abcdef0, and a prefix of sixteen f's gives
            // -1. Non-hex text or an empty id throws NumberFormatException, which is logged and
            // stored as 0.
            val receiverSessionId = session.k
            if (receiverSessionId != null) {
                var sessionHash: Long
                try {
                    val stripped = receiverSessionId.replace("-", "")
                    val prefix = stripped.substring(0, Math.min(16, stripped.length))
                    sessionHash = BigInteger(prefix, 16).toLong()
                } catch (e: NumberFormatException) {
                    val logger = S2_2.n
                    Log.w(logger.tag, logger.format("receiverSessionId %s is not valid for hash", receiverSessionId), e)
                    sessionHash = 0L
                }
                statsBuilder.c()
                w0_2.n(statsBuilder.b as w0_2?, sessionHash)
            }

            // Each queued event becomes one record; an empty list writes no field at all.
            val bList = session.b
            if (!bList.isEmpty()) {
                val list = ArrayList<u0>()
                for (t2 in bList as List<T2_2>) {
                    val b5 = u0.l()
                    val tST2 = t2.e
                    b5.c()
                    u0.p(b5.b as u0?, tST2)
                    // addEvent set d to the session's h when the event was added, so this is b
                    // measured from that point and truncated to Int. For example, b = 1500 and d =
                    // 1000 give 500.
                    val n: Int = (t2.b - t2.d).toInt()
                    b5.c()
                    u0.m(b5.b as u0?, n)
                    val i1 = t2.a
                    if (i1 != null) {
                        b5.c()
                        u0.n(b5.b as u0?, i1)
                    }
                    val j1 = t2.c
                    if (j1 != null) {
                        b5.c()
                        u0.o(b5.b as u0?, j1)
                    }
                    list.add(b5.a() as u0)
                }
                statsBuilder.c()
                w0_2.o(statsBuilder.b as w0_2?, list)
            }


            val cList = session.c
            if (!cList.isEmpty()) {
                val list2 = ArrayList<A0_2>()
                for (h1 in cList as List<com.google.android.gms.internal.cast.a_2>) {
                    val b6 = A0_2.l()
                    // The elapsed value is measured from c. The a code is shifted up by one for 1,
                    // 2 and 3, giving 2, 3 and 4; every other value, including 0, is written as 1.
                    val s2 = (h1.b - h1.c).toInt()
                    b6.c()
                    A0_2.m(b6.b as A0_2?, s2)
                    val z = h1.a
                    var c6 = 1
                    if (z == 1) {
                        c6 = 2
                    } else if (z == 2) {
                        c6 = 3
                    } else if (z == 3) {
                        c6 = 4
                    }

                    b6.c()
                    A0_2.n(b6.b as A0_2?, c6)

                    list2.add(b6.a() as A0_2)
                }
                statsBuilder.c()
                w0_2.q(statsBuilder.b as w0_2?, list2)
            }


            val dList = session.d
            if (!dList.isEmpty()) {
                val list3 = ArrayList<s0_2>()
                for (f1 in dList as List<f1_2>) {
                    val b7 = s0_2.l()
                    // The name is matched against the list below, and any name not listed, null
                    // included, gives 1.
                    val a1 = f1.a

                    // Maps the command name to its numeric code
                    val command = when (a1) {
                        "load" -> 2
                        "play" -> 3
                        "pause" -> 4
                        "stop" -> 5
                        "seek" -> 6
                        "volume" -> 7
                        "mute" -> 8
                        "volume-mute" -> 9
                        "status" -> 10
                        "activeTracks" -> 11
                        "trackStyle" -> 12
                        "queueInsert" -> 13
                        "queueUpdate" -> 14
                        "queueRemove" -> 15
                        "queueReorder" -> 16
                        "queueFetchItemIds" -> 17
                        "queueFetchItemRange" -> 18
                        "queueFetchItems" -> 19
                        "setPlaybackRate" -> 20
                        "skipAd" -> 21
                        "launch" -> 22
                        "setPlaybackDevices" -> 23
                        else -> 1
                    }
                    b7.c()
                    s0_2.q(b7.b as s0_2?, command)


                    b7.c()
                    // b is truncated to Int, and d and e below are both measured from f. For
                    // example, d = 900, e = 950 and f = 800 give 100 and 150.
                    s0_2.m(b7.b as s0_2?, f1.b.toInt())

                    val a2 = f1.c
                    b7.c()
                    s0_2.n(b7.b as s0_2?, a2)
                    val n4 = (f1.d - f1.f).toInt()
                    b7.c()
                    s0_2.o(b7.b as s0_2?, n4)
                    val k1 = (f1.e - f1.f).toInt()
                    b7.c()
                    s0_2.p(b7.b as s0_2?, k1)

                    list3.add(b7.a() as s0_2)
                }
                statsBuilder.c()
                w0_2.p(statsBuilder.b as w0_2?, list3)
            }

            val eMap = session.e
            if (!eMap.isEmpty()) {
                val list4 = ArrayList<y0_2>()
                // Values are read in whatever order the map returns them, and the count is a
                // single read of the atomic counter at flush time.
                for (b8 in eMap.values as Collection<com.google.android.gms.internal.cast.b_2>) {
                    val b9 = y0_2.l()
                    val ux = b8.e

                    b9.c()
                    y0_2.p(b9.b as y0_2?, ux)

                    val count = b8.d.get()
                    b9.c()
                    y0_2.m(b9.b as y0_2?, count)
                    val l2: Int = (b8.a - b8.c).toInt()
                    b9.c()
                    y0_2.n(b9.b as y0_2?, l2)
                    val l3: Int = (b8.b - b8.c).toInt()
                    b9.c()
                    y0_2.o(b9.b as y0_2?, l3)
                    list4.add(b9.a() as y0_2)
                }
                statsBuilder.c()
                w0_2.r(statsBuilder.b as w0_2?, list4)
            }
            val w0 = statsBuilder.a() as w0_2
            eventBuilder.c()
            q0_2.q(eventBuilder.b as q0_2?, w0)
            val q0 = eventBuilder.a() as q0_2
            // The finished record goes to session.f.a with code 233. Clearing quaternary
            // afterwards makes getOrCreateSession open a new session for the next event.
            session.f.a(q0, 233)
            quaternary = null
        }
    }

    /**
     * Bisect.ceilingIndex searches the sorted times. A result equal to the array length means no
     * event time is left, and that case is reported as -1.
     */
    override fun nextEventIndex(timeUs: Long): Int {
        val eventTimes = secondary as LongArray
        val index = Bisect.ceilingIndex(eventTimes, timeUs, false)
        if (index < eventTimes.size) {
            return index
        }
        return -1
    }

    /**
     * Builds the codec once and caches it in tertiary, so every caller shares the same instance.
     */
    fun getCodec(): Codec {
        if (tertiary == null) {
            tertiary = ProxyCodec(this)
        }
        return tertiary as ProxyCodec
    }

    /**
     * Uses the requested algorithms (tertiary and quaternary), which new data is written with.
     * createSavedStorageCipher uses the saved pair instead. A new key wrapper is made from the
     * factory on every call.
     */
    @Throws(Exception::class)
    fun createCurrentStorageCipher(context: Context, cipher: Cipher): DataCipher {

        val keyAlgorithm = tertiary as KeyAlgorithm
        val keyFactory = keyAlgorithm.factory
        val ctx = context
        val options = quinary as StoreOptions

        val keyWrapper = keyFactory.create(ctx, options)
        val storageAlgorithm = quaternary as StorageAlgorithm
        return createCipherWrapper(context, keyWrapper, cipher, storageAlgorithm)
    }

    /**
     * All five slots must hold QualifiedKey values; they are passed in order, together with the
     * container, to the registrar's component factory.
     */
    override fun create(container: DependencySource): Any? {
        val m = primary as QualifiedKey
        val a = secondary as QualifiedKey
        val s = tertiary as QualifiedKey
        val m_r = quaternary as QualifiedKey
        val u = quinary as QualifiedKey
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(m, a, s, m_r, u, container)
    }

    /**
     * Kinds 3 and 4 mix constants, read through value, with caching producers, read through get.
     * Each producer is called at most once per get. Any other kind treats all five slots as
     * producers of the scheduler's parts.
     */
    override fun get(): Any? {
        when (kind) {
            3 -> {
                val app = (primary as ConstantProvider).value as CoreApp
                val installations = (secondary as ConstantProvider).value as InstallationIdSource
                val settings = (tertiary as CachingProducer).get() as SettingsRepository
                val config = (quaternary as CachingProducer).get() as SessionConfig
                val executionContext = (quinary as ConstantProvider).value as ExecutionContext
                return SessionsComponent(app, installations, settings, config, executionContext)
            }
            4 -> {
                val details = (primary as CachingProducer).get() as SessionDetails
                val installations = (secondary as ConstantProvider).value as InstallationIdSource
                val appInfo = (tertiary as CachingProducer).get() as AppInfoSource
                val datastore = (quaternary as CachingProducer).get() as SessionDatastore
                val publisher = (quinary as CachingProducer).get() as EventPublisher
                return SessionCoordinator(details, installations, appInfo, datastore, publisher)
            }
            else -> {
                val executor = (primary as Producer).get() as Executor
                val backends = (secondary as Producer).get() as BackendLookup
                val workPlanner = (tertiary as Producer).get() as WorkPlanner
                val storage = (quaternary as Producer).get() as EventStorage
                val guard = (quinary as Producer).get() as SyncGuard
                return DefaultScheduler(executor, backends, workPlanner, storage, guard)
            }
        }
    }

    /**
     * Valid only for 0 until eventCount(); an index outside that range makes the array access
     * throw.
     */
    override fun eventTime(index: Int): Long {
        val eventTimes = secondary as LongArray
        return eventTimes[index]
    }

    /**
     * Builds a wrapper for the saved key algorithm in primary, so data written under the old
     * settings can still be read.
     */
    @Throws(Exception::class)
    fun createSavedKeyWrapper(
        context: Context
    ): KeyWrapper {
        val keyAlgorithm = primary as KeyAlgorithm
        val keyFactory = keyAlgorithm.factory
        val ctx = context
        val options = quinary as StoreOptions
        return keyFactory.create(ctx, options)
    }

    @Throws(Exception::class)
    fun createSavedStorageCipher(context: Context, cipher: Cipher): DataCipher {

        val keyAlgorithm = primary as KeyAlgorithm
        val keyFactory = keyAlgorithm.factory
        val ctx = context
        val options = quinary as StoreOptions
        val keyWrapper = keyFactory.create(ctx, options)
        val storageAlgorithm = secondary as StorageAlgorithm
        return createCipherWrapper(context, keyWrapper, cipher, storageAlgorithm)
    }

    /**
     * Uses the attached Activity's cache directory when one is set, otherwise the application
     * context's; in both cases the folder is "share_plus".
     */
    fun shareCacheDir(): File {
        val d = secondary as Activity?
        if (d != null) {

            return File(d.getCacheDir(), "share_plus")
        } else {

            val ctx = primary as Context
            return File(ctx.getCacheDir(), "share_plus")
        }
    }

    /**
     * Reads the installation-id flag from manifest meta-data, with 128 asking the package manager
     * to include meta-data. It returns false when there is no package manager, no meta-data, no
     * key or no such package, so only an explicit true enables it.
     */
    fun isInstallationIdEnabled(): Boolean {

        val app = secondary as CoreApp
        app.checkNotDeleted()
        val ctx = app.applicationContext
        try {
            val pm = ctx.getPackageManager()
            if (pm != null) {
                val f = ctx.getPackageName()
                val applicationInfo = pm.getApplicationInfo(f, 128)
                val bundle: Bundle? = applicationInfo.metaData
                if (bundle != null) {
                    if (bundle.containsKey("firebase_messaging_installation_id_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled")
                    }
                }
            }
        } catch (unused: PackageManager.NameNotFoundException) {
        }
        return false
    }

    /**
     * With kind 16, a failed cipher setup is not passed on: the store switches to the encrypted
     * preferences and the caller is told the step succeeded. With any other kind, the error is
     * wrapped and reported as a failure.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            16 -> {
                Log.e("FlutterSecureStorage", "Cipher initialization failed during migration. Using EncryptedSharedPreferences.", e)
                val c1 = primary as EncryptedPrefs
                val a1 = quinary as SecureStore
                a1.activeStorage = c1
                val c = quaternary as ResultCallback
                c.onSuccess(null)
            }
            else -> {
                Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", e)
                val exception = Exception("Migration cancelled: Biometric authentication failed", e)
                val a2 = quaternary as ResultCallback
                a2.onFailure(exception)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) {
        when (kind) {
            16 -> {
                val done = quaternary as ResultCallback
                val shared = secondary as SharedPreferences
                val c1 = primary as EncryptedPrefs
                val a1 = quinary as SecureStore
                try {
                    SecureStore.migrate(a1, c1, shared)
                    a1.activeStorage = shared
                    Log.i("FlutterSecureStorage",
                        "Migration completed successfully. Now using custom cipher storage.")
                    val edit = (tertiary as SharedPreferences).edit()
                    edit.putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true)
                    edit.commit()

                    done.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Migration failed. Falling back to EncryptedSharedPreferences.", e)
                    a1.activeStorage = c1

                    done.onSuccess(null)
                }
            }
            else -> {
                // The result is checked before any work; a failure from there on reaches the
                // caller through onFailure.
                ResultChecks.verify(result)
                val callback = quaternary as ResultCallback
                val a1 = quinary as SecureStore

                try {
                    Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
                    val initBiometricCipher =
                        a1.cipherConfig.createCurrentStorageCipher(a1.context, primary as Cipher)

                    Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...")
                    val values = secondary as HashMap<String, String>
                    val preferences = tertiary as SharedPreferences
                    SecureStore.writeAll(values, preferences, initBiometricCipher)

                    a1.storageCipher = initBiometricCipher
                    Log.i("FlutterSecureStorage",
                        "Non-biometric\u2192Biometric migration completed! Data now requires biometric authentication.")
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
                    callback.onFailure(e)
                }
            }
        }
    }

    /**
     * With kind 9, builds the account update in i0 from the request and hands it, with a token, to
     * the z_2 in tertiary. With kind 10, passes the first returned user on. With any other kind,
     * builds a request that removes one provider. Kinds 10 and the rest report an empty or null
     * user list as a failure message.
     */
    override fun p(g: com.google.android.gms.internal.firebase_auth_api.G_2) {
        when (kind) {
            9 -> {
                val g2 = g as com.google.android.gms.internal.firebase_auth_api.u0
                val s = primary as UserProfileRequest
                Require.notEmpty("EMAIL")
                val contains = (s.deleteAttributes as h0_2).a.contains("EMAIL")
                val i0 = secondary as i0_2
                var list: List<*>? = null
                // For email, display name and photo, a listed deletion clears the field to null.
                // Otherwise a non-null request value is copied, and a null one leaves the field as
                // it was.
                if (contains) {
                    i0.b = null
                } else {
                    val t = s.email as String?
                    if (t != null) {
                        i0.b = t
                    }
                }

                Require.notEmpty("DISPLAY_NAME")
                if ((s.deleteAttributes as h0_2).a.contains("DISPLAY_NAME")) {
                    i0.d = null
                } else {
                    val c = s.displayName as String?
                    if (c != null) {
                        i0.d = c
                    }
                }

                Require.notEmpty("PHOTO_URL")
                if ((s.deleteAttributes as h0_2).a.contains("PHOTO_URL")) {
                    i0.e = null
                } else {
                    val photoUrl = s.photoUrl as String?
                    if (photoUrl != null) {
                        i0.e = photoUrl
                    }
                }

                if (!TextUtils.isEmpty(s.password as String?)) {
                    val bytes = "redacted".toByteArray()
                    Require.notEmpty(Base64.encodeToString(bytes, Base64.DEFAULT))
                }

                Require.notEmpty("delete_passkey")
                if ((s.deleteAttributes as h0_2).a.contains("delete_passkey")) {
                    Y_2.b
                    val passkeyState = L1_2.e
                    Require.notNull(passkeyState)
                    i0.m = passkeyState
                }
                // The response's provider list, or an empty list when there is none, is copied
                // into a new h0_2 that replaces i0.f.
                val providers = g2.b
                if (providers != null) {
                    list = providers.a
                }
                val list1 = list ?: ArrayList<Any?>()
                val deleted = h0_2(1)
                i0.f = deleted
                deleted.a.addAll(list1)

                val tokenInfo = quaternary as l0_2
                Require.notNull(tokenInfo)

                var token: l0_2 = tokenInfo
                val s1 = g2.c
                val s2 = g2.d

                // A new token is built only when both response strings are non-empty, with d first
                // and c second, and it keeps the old token's d. Otherwise the stored token is used
                // unchanged.
                if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
                    token = l0_2(s2, s1, java.lang.Long.valueOf(g2.e), tokenInfo.d)
                }

                val z = tertiary as com.google.android.gms.internal.firebase_auth_api.z_2
                z.o(token, i0)
                return
            }
            10 -> {
                val list = (g as g0_2).a.a
                val n = primary as com.google.android.gms.internal.firebase_auth_api.N_2
                if (list != null && !list.isEmpty()) {
                    val i0 = list.get(0) as i0_2
                    Y3_2.v(
                        quaternary as UserProfileRequest,
                        secondary as com.google.android.gms.internal.firebase_auth_api.z_2,
                        n,
                        i0,
                        tertiary as l0_2,
                        quinary as Y3_2)
                } else {
                    n.zza("No users")
                }
                return
            }
            else -> {
                // Builds a request that removes the provider in tertiary, using the stored token's
                // b as id token. Both must be non-empty or Require rejects them.
                val list = (g as g0_2).a.a
                val callback = primary as com.google.android.gms.internal.firebase_auth_api.i_2
                if (list != null && !list.isEmpty()) {
                    val i0 = list.get(0) as i0_2
                    val request = UserProfileRequest(1)
                    val idToken = (secondary as l0_2).b
                    Require.notEmpty(idToken)
                    request.idToken = idToken
                    val provider = tertiary as String
                    Require.notEmpty(provider)
                    (request.deleteProviders as h0_2).a.add(provider)
                    val y3 = (quinary as com.google.android.gms.internal.firebase_auth_api.i_2).d
                    Y3_2.v(
                        request,
                        quaternary as com.google.android.gms.internal.firebase_auth_api.z_2,
                        callback,
                        i0,
                        secondary as l0_2,
                        y3)
                } else {
                    callback.zza("No users.")
                }
                return
            }
        }
    }

    /**
     * When the manifest flag is on and the reported GMS version is at least 261200000, it fetches
     * the installation id and chains two continuations on a new single-thread executor, one per
     * call. Otherwise it starts an RPC with the default sender id and an empty Bundle and maps the
     * result inline.
     */
    fun fetchToken(): Task<*> {

        val m = isInstallationIdEnabled()
        if (m && (quinary as MessagingMetadata).gmsVersionCode() >= 261200000) {
            val service = Executors.newSingleThreadExecutor(NamedThreadFactory("Firebase-Messaging-Network-Io"))
            return ((tertiary as InstallationIdSource) as InstallationIdService).fetchId()
                .continueWithTask(service, TokenContinuation(this, service, 1))
                .continueWithTask(service, TokenContinuation(this, service, 0))
        }

        val rpc = quaternary as MessagingRpc
        return rpc.startRpc(MessagingMetadata.defaultSenderId(rpc.firebaseApp as CoreApp), Bundle(), m)
            .continueWith(InlineExecutor(0), ResultMapper(rpc, 9))
    }

    /**
     * True when either the key or the storage algorithm saved earlier differs from the requested
     * one. For example, saved AES_CBC_PKCS7Padding storage and requested AES_GCM_NoPadding storage
     * gives true even when the keys match.
     */
    fun needsMigration(): Boolean {

        return primary as KeyAlgorithm != tertiary as KeyAlgorithm || secondary as StorageAlgorithm != quaternary as StorageAlgorithm
    }

    /**
     * An Activity's runOnUiThread runs the task at once when it is already on the UI thread. Any
     * other context, or none, always posts to the main looper, so the task runs later even when it
     * is called from the main thread.
     */
    fun postToMainThread(r: Runnable) {
        val context = quaternary as Context?
        if (context is Activity) {

            context.runOnUiThread(r)
            return
        }
        Handler(Looper.getMainLooper()).post(r)
    }

    /**
     * Checks the transformer first and throws before anything is built. It records both clock
     * readings, the backend name, the encoded payload, the code and any product data. It then
     * queues a ScheduledSend on the scheduler's executor, using a transport context rebuilt with
     * the event's priority.
     */
    fun send(event: LogEvent, callback: ScheduleCallback) {
        val transportContext = primary as TransportContextInfo
        val backendName = secondary as String
        val transformer = quaternary as PayloadTransformer?
        if (transformer == null) {
            throw NullPointerException("Null transformer")
        }
        val encoding = tertiary as PayloadEncoding
        val runtime = quinary as RuntimeConfig
        val prioritized = transportContext.withPriority(event.priority)
        val builder = q7_2()
        builder.f = HashMap<Any?, Any?>()
        builder.d = runtime.eventClock.getTime()
        builder.e = runtime.uptimeClock.getTime()
        builder.a = backendName
        builder.c = EncodedPayload(encoding, transformer.apply(event.payload) as ByteArray)
        builder.b = event.code
        val productData = event.productData
        if (productData != null) {
            builder.g = productData.value
        }
        val internal = builder.b()
        val scheduler = runtime.scheduler as DefaultScheduler
        val task = ScheduledSend(scheduler, prioritized, callback, internal, 12)
        scheduler.executor.execute(task)
    }

    @Throws(IOException::class)
    fun share(arguments: Map<String?, Any?>) {
        // Clear files left from an earlier share
        val folder = shareCacheDir()
        // listFiles gives null for a missing folder. Only the folder's direct files are deleted
        // before the folder itself, and a folder that still holds anything is not removed.
        val files = folder.listFiles()
        if (folder.exists() && files != null && files.size != 0) {
            for (file in files) {
                file.delete()
            }
            folder.delete()
        }
        val caption = arguments["text"] as String?
        val imageUrl = arguments["uri"] as String?
        val subject = arguments["subject"] as String?
        val title = arguments["title"] as String?
        val pathArgs = arguments["paths"] as List<*>?
        val paths = pathArgs?.filterIsInstance<String>()
        // Non-string items in paths or mimeTypes are dropped, so a list holding only numbers
        // becomes empty.
        val mimeTypeArgs = arguments["mimeTypes"] as List<*>?
        val mimeTypes = mimeTypeArgs?.filterIsInstance<String>()
        val context = primary as Context

        val uris: List<Uri>? =
            paths?.map { fileName -> File(fileName)
                .run {
                    // Canonical paths resolve ".." and links, so a source file inside the share
                    // cache folder is rejected with IOException. A failure to resolve the path
                    // counts as outside the folder.
                    val isInShareCache = try {
                        canonicalPath.startsWith(
                            shareCacheDir().canonicalPath)
                    } catch (e: IOException) {
                        false
                    }
                    if (isInShareCache) {
                        throw IOException("Shared file can not be located in '${shareCacheDir().canonicalPath}'")
                    }
                    val cacheDir = shareCacheDir()
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs()
                    }
                    // The copy keeps only the file name and overwrites any earlier copy. Two paths
                    // ending in the same name therefore give two URIs for one copied file with the
                    // second file's contents.
                    val copy = File(cacheDir, this.name)
                    this.copyTo(copy, true)

                    val c = secondary as Activity?
                    if (c != null) {

                        SharedFileProvider.getUriForFile(c,
                            (quaternary as Lazy<*>).value as String, copy)
                    } else {
                        SharedFileProvider.getUriForFile(context,
                            (quaternary as Lazy<*>).value as String, copy)
                    }

                }
            }

        val intent = Intent().apply {
            // Without paths, a plain-text share is built, and the uri argument takes the place of
            // text when both are given; blank subject or title are left out.
            if (uris == null) {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, imageUrl ?: caption)
                if (!(subject == null || subject.isBlank())) putExtra(
                    Intent.EXTRA_SUBJECT,
                    subject
                )
                if (!(title == null || title.isBlank())) putExtra(
                    Intent.EXTRA_TITLE,
                    title
                )
            } else {
                // A paths list that is present but leaves no strings is an error, not a text
                // share.
                if (uris.isEmpty()) {
                    throw IOException("Error sharing files: No files found")
                }

                if (uris.size == 1) {
                    val fileMimeType = mimeTypes?.takeIf { it.isNotEmpty() }?.first() ?: "*/*"

                    action = Intent.ACTION_SEND
                    type = fileMimeType
                    putExtra(Intent.EXTRA_STREAM, uris.first() as Parcelable)
                } else {
                    action = Intent.ACTION_SEND_MULTIPLE
                    // Falls back to "*/*" when the types share no common category
                    val mimeTypeFiltered =
                        mimeTypes?.takeIf { it.isNotEmpty() }?.let {
                            if (it.size == 1) {
                                it.first()
                            } else {
                                var m: String? = it.first()
                                for (i in 1..it.lastIndex) {
                                    if (m != it[i]) {
                                        if (mimeCategory(m) != mimeCategory(it[i])) {
                                            m = null
                                            break
                                        }
                                        m = mimeCategory(it[i]) + "/*"
                                    }
                                }
                                m
                            }
                        }
                    type = mimeTypeFiltered ?: "*/*"
                    putParcelableArrayListExtra(
                        Intent.EXTRA_STREAM, ArrayList<Parcelable>(uris))
                }

                if (!(caption == null || caption.isBlank())) putExtra(
                    Intent.EXTRA_TEXT,
                    caption
                )
                if (!(subject == null || subject.isBlank())) putExtra(
                    Intent.EXTRA_SUBJECT,
                    subject
                )
                if (!(title == null || title.isBlank())) putExtra(
                    Intent.EXTRA_TITLE,
                    title
                )

                // Read access travels with the intent itself; the explicit grants below add write
                // access.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        // The chooser reports the selected target through a broadcast PendingIntent. Its flags are
        // the lazily loaded number combined with 0x8000000 by bitwise or.
        val chooserIntent = Intent.createChooser(
            intent,
            title,
            PendingIntent.getBroadcast(context, 0, Intent(context, SharePlusPendingIntent::class.java),
                ((quinary as Lazy<*>).value as Number).toInt() or 0x8000000).intentSender
        )

        // Lets every app that can handle the chooser read and write the shared files
        uris?.let { list ->

            val c = secondary as Activity?
            val resInfoList = (c ?: context).packageManager
                .queryIntentActivities(
                    chooserIntent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )

            // Each package that can resolve the chooser gets read and write permission for every
            // shared URI, so the grant count is packages times files.
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                for (uri in list) {
                    val target = secondary as Activity?
                    (target ?: context).grantUriPermission(
                        packageName,
                        uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
        }

        val activity = secondary as Activity?
        if (activity != null) {
            // With an Activity the chooser runs for a result with request code 22643. Without one,
            // NEW_TASK is needed to start an activity from a plain context.
            activity.startActivityForResult(chooserIntent, 22643)
        } else {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val manager = tertiary as ShareResultManager
            // Only the first caller that switches the flag from false to true completes a waiting
            // result, with the unavailable marker, and clears it; later calls find the flag set
            // and skip this.
            if ((manager.callbackFlag as AtomicBoolean).compareAndSet(false, true)) {
                val pending = manager.pendingResult
                if (pending != null) {
                    pending.success("dev.fluttercommunity.plus/share/unavailable")
                    manager.pendingResult = null
                }
            }
            context.startActivity(chooserIntent)
        }
    }

    /**
     * Builds the cues shown at timeUs: image regions first, then text regions in region-id order,
     * since the TreeMap sorts its keys. Every region id found must exist in the region map,
     * because a missing one makes the non-null cast fail.
     */
    @Suppress("UNCHECKED_CAST")
    override fun cuesAt(timeUs: Long): List<CueItem> {
        val root = primary as StyleNode
        val images = ArrayList<Pair<String, String>>()

        root.collectImages(timeUs, root.regionId, images)

        val texts = TreeMap<String, CueItemBuilder>()
        root.collectText(timeUs, false, root.regionId, texts)

        val regions = quaternary as HashMap<String, RegionStyle>
        root.applyStyles(
            timeUs, tertiary as Map<String, *>,
            regions, root.regionId, texts)


        val list = ArrayList<CueItem>()
        for (pair in images) {
            val b64 = quinary as HashMap<String, String>
            // An image whose id has no base64 entry is skipped; decoding happens on each call,
            // with no caching.
            val base64 = b64.get(pair.second) ?: continue
            val rawBytes = Base64.decode(base64, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)

            val c = regions.get(pair.first) as RegionStyle
            list.add(
                CueItem(
                    null,
                    null,
                    null,
                    bitmap,
                    c.line,
                    0,
                    c.lineAnchor,
                    c.position,
                    0,
                    Int.MIN_VALUE,
                    -3.4028235E38f,
                    c.width,
                    c.height,
                    false,
                    -16777216,
                    c.verticalType,
                    0.0f,
                    0
                )
            )
        }
        for (entry in texts.entries) {
            val c1 = regions.get(entry.key) as RegionStyle
            val value = entry.value

            val txt = value.text as SpannableStringBuilder

            // Text covered by a removable span is deleted together with the span before whitespace
            // is cleaned up.
            for (span in txt.getSpans(0, txt.length, RemovableSpan::class.java)) {
                txt.replace(
                    txt.getSpanStart(span),
                    txt.getSpanEnd(span),
                    "")
            }

            // Collapse runs of spaces into one
            var i = 0
            // For example, "a   b" has i at the first space and two more spaces after it, so two
            // characters are deleted and "a b" remains.
            while (i < txt.length) {
                if (txt[i] == ' ') {
                    var j = i + 1
                    val k = j

                    while (j < txt.length && txt[j] == ' ') {
                        j++
                    }
                    val spaceCount = j - k
                    if (spaceCount > 0) {
                        txt.delete(i, i + spaceCount)
                    }
                }
                i++
            }
            // Since runs were already collapsed, at most one leading space is left to remove.
            if (txt.length > 0 && txt[0] == ' ') {
                txt.delete(0, 1)
            }

            // Removes a single space after a newline, so "x\n y" becomes "x\ny"; runs were already
            // collapsed to one space.
            i = 0
            while (i < txt.length - 1) {
                if (txt[i] == '\n' && txt[i + 1] == ' ') {
                    txt.delete(i + 1, i + 2)
                }
                i++
            }

            if (txt.length > 0 && txt[txt.length - 1] == ' ') {
                txt.delete(txt.length - 1, txt.length)
            }

            // Removes a space before a newline, and then one final newline; only one is removed,
            // so "a\n\n" ends as "a\n".
            i = 0
            while (i < txt.length - 1) {
                if (txt[i] == ' ' && txt[i + 1] == '\n') {
                    txt.delete(i, i + 1)
                }
                i++
            }

            if (txt.length > 0 && txt[txt.length - 1] == '\n') {
                txt.delete(txt.length - 1, txt.length)
            }

            // Layout comes from the region style, with the region width used as the cue size.
            value.line = c1.line
            value.lineType = c1.lineType
            value.lineAnchor = c1.lineAnchor
            value.position = c1.position

            value.size = c1.width

            value.textSizeType = c1.textSizeType
            value.textSize = c1.textSize
            value.verticalType = c1.verticalType
            list.add(value.build())
        }
        return list

    }

    /**
     * Writes the requested algorithm names only; the caller must apply or commit the editor.
     */
    fun saveAlgorithms(e: SharedPreferences.Editor) {
        e.putString("FlutterSecureSAlgorithmKey", (tertiary as KeyAlgorithm).name)
        e.putString("FlutterSecureSAlgorithmStorage", (quaternary as StorageAlgorithm).name)
    }

    fun addHeaders(c: HttpURLConnection) {

        // A null quaternary gives "null/FirebaseCore-Android" through the string template.
        val userAgent = "${quaternary as String?}/FirebaseCore-Android"
        // The package identity is built once and reused for later requests.
        if (tertiary == null) {
            tertiary = PackageIdentity(primary as Context)
        }

        c.setRequestProperty("X-Android-Package", (tertiary as PackageIdentity).packageName)
        c.setRequestProperty("X-Android-Cert", (tertiary as PackageIdentity).certFingerprint)
        val lang = q4_2.o()
        c.setRequestProperty("Accept-Language", lang)
        c.setRequestProperty("X-Client-Version", userAgent)
        val firebaseLocale = quinary as String?
        c.setRequestProperty("X-Firebase-Locale", firebaseLocale)

        val app = secondary as CoreApp
        app.checkNotDeleted()
        c.setRequestProperty("X-Firebase-GMPID", app.options.applicationId)
        val headerProviders = app.getComponent(HeaderProviders::class.java) as HeaderProviders?
        var firebaseHeartBeats: String? = null
        if (headerProviders != null) {
            val heartbeatSource = headerProviders.heartbeatProvider.get() as HeartbeatSource?

            if (heartbeatSource != null) {
                try {
                    val controller = heartbeatSource as HeartbeatController
                    val tsk: Task<*>
                    // While the user is locked, an empty heartbeat string is used without running
                    // the callable. Tasks.await blocks the calling thread, so this must not run on
                    // the main thread.
                    if (!controller.context.getSystemService(UserManager::class.java)!!.isUserUnlocked) {
                        tsk = Tasks.forResult("")
                    } else {
                        tsk = Tasks.call(controller.executor, HeaderCallable(controller, 0))
                    }
                    firebaseHeartBeats = Tasks.await(tsk) as String?
                } catch (e: ExecutionException) {
                    Log.w("LocalRequestInterceptor",
                        "Unable to get heartbeats: " + e.message)
                    firebaseHeartBeats = null
                } catch (e: InterruptedException) {
                    Log.w("LocalRequestInterceptor",
                        "Unable to get heartbeats: " + e.message)
                    firebaseHeartBeats = null
                }
            }
        }
        // When there is no provider, no source or an error, the header is set with a null value.
        c.setRequestProperty("X-Firebase-Client", firebaseHeartBeats)


        val appCheckProviders = app.getComponent(HeaderProviders::class.java) as HeaderProviders?
        if (appCheckProviders != null && appCheckProviders.appCheckProvider.get() != null) {
            throw ClassCastException()
        }
        if (!TextUtils.isEmpty(null)) {
            c.setRequestProperty("X-Firebase-AppCheck", null)
        }

        // Clearing the locale means a value placed in quinary is sent on one request only.
        quinary = null
    }

    /**
     * A null uri only cancels. The same uri as the current one does nothing. A new uri cancels the
     * old fetch and starts one on the shared thread pool, with the hinted size only when both
     * dimensions are non-zero.
     */
    fun loadImage(uri: Uri?) {

        if (uri == null) {
            clearPendingRequest()
            return
        }
        if (uri != tertiary) {
            clearPendingRequest()
            tertiary = uri
            val hints = secondary as ImageHints
            val width = hints.width
            val context = primary as Context
            if (width != 0 && hints.height != 0) {
                quaternary = ImageFetchTask(context, width, hints.height, this)
            } else {
                quaternary = ImageFetchTask(context, 0, 0, this)
            }
            val task = quaternary as ImageFetchTask
            Require.notNull(task)
            val uris = arrayOfNulls<Uri>(1)
            uris[0] = tertiary as Uri?
            Require.notNull(uris[0])
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *uris)
        }

    }

    companion object {
        @JvmStatic
        fun addEvent(handler: MultiTaskHandler, event: T2_2) {
            val type = event.e
            if (type == 2 && handler.quaternary as S2_2? != null) {
                handler.flushSession()
            }
            if (type == 2) {
                val manager = handler.primary as com.google.android.gms.internal.cast.M_2
                handler.quaternary = S2_2(manager, handler.tertiary as String)
            } else {
                handler.quaternary = handler.getOrCreateSession()
            }
            val session = handler.quaternary as S2_2
            Require.notNull(session)
            event.d = session.h
            session.b.add(event)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun loadTopicQueue(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): MultiTaskHandler {
            val handler = MultiTaskHandler(preferences, executor)
            val queue = handler.quaternary as ArrayDeque<String>
            synchronized(queue) {
                queue.clear()
                val stored = (handler.primary as SharedPreferences).getString(handler.secondary as String, "")
                val separator = handler.tertiary as String
                if (TextUtils.isEmpty(stored) || !stored!!.contains(separator)) {
                    return handler
                }
                val parts = stored.split(Regex(separator))
                if (parts.isEmpty()) {
                    Log.e("FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided")
                }
                for (part in parts) {
                    if (!TextUtils.isEmpty(part)) {
                        queue.add(part)
                    }
                }
            }
            return handler
        }

        /**
         * For GCM storage, a bound key wrapper uses the given cipher directly, and any other
         * wrapper gets StandardDataCipher in mode 1. Any other algorithm without a factory throws;
         * one with a factory gets mode 0.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun createCipherWrapper(context: Context, keyWrapper: KeyWrapper, cipher: Cipher, algorithm: StorageAlgorithm): DataCipher {
            if (algorithm == StorageAlgorithm.AES_GCM_NoPadding) {
                if (keyWrapper is BoundKeyWrapper) {
                    return CipherProviderAdapter(context, cipher)
                }
                return StandardDataCipher(context, keyWrapper, 1)
            }
            if (algorithm.factory == null) {
                throw Exception("No implementation available for algorithm: " + algorithm.name)
            }
            return StandardDataCipher(context, keyWrapper, 0)
        }

        // Returns the part of a MIME type before the slash, or "*" when there is none
        @JvmStatic
        fun mimeCategory(mimeType: String?): String {
            // For example, "image/png" gives "image", while "text" or null give "*".
            if (mimeType != null && mimeType.contains("/")) {
                return mimeType.substring(0, mimeType.indexOf("/"))
            }
            return "*"
        }

        /**
         * Returns the task's own exception, or a generic error wrapped in ExecutionException when
         * the task has none.
         */
        @JvmStatic
        fun taskException(task: Task<*>): Exception {
            if (task.exception != null) {
                return task.exception!!
            }
            return ExecutionException(RuntimeException("Unexpected Error"))
        }

        /**
         * Logs the class name, message and full stack trace in one entry.
         */
        @JvmStatic
        fun logError(error: Throwable) {
            Log.e("WebChromeClientImpl",
                error.javaClass.simpleName + ", Message: " + error.message + ", Stacktrace: "
                    + Log.getStackTraceString(error))
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createProtoKey(typeUrl: String, value: Q0_2, materialType: V1_2, outputPrefixType: d2_2, idRequirement: Int?): MultiTaskHandler {
            val raw = d2_2.e
            if (idRequirement != null && outputPrefixType == raw) {
                throw GeneralSecurityException("Cannot set idRequirement for OutputPrefixType RAW")
            }
            if (idRequirement == null && outputPrefixType != raw) {
                throw GeneralSecurityException("Cannot have null idRequirement unless OutputPrefixType is RAW")
            }
            for (i in 0 until typeUrl.length) {
                val charAt = typeUrl[i]
                if (charAt < '!' || charAt > '~') {
                    throw GeneralSecurityException("typeURL " + typeUrl + " contains non-ascii character at position " + i)
                }
            }
            return MultiTaskHandler(typeUrl, value, materialType, outputPrefixType, idRequirement, 13)
        }
    }
}
