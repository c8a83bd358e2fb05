// Stands in for the Cast SDK's internal.cast.S2: one cast session's analytics record.
package com.google.android.gms.internal.cast

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class S2_2(@JvmField val f: M_2, @JvmField val l: String?) {
    fun interface IdSource { fun zza(): Any? }
    class Tracker(@JvmField var owner: Any?)
    class Logger(@JvmField val tag: String) {
        fun format(message: String, vararg args: Any?): String = String.format(message, *args)
    }

    @JvmField var a: IdSource = IdSource { null }
    @JvmField val b: MutableList<T2_2> = ArrayList()
    @JvmField val c: MutableList<a_2> = ArrayList()
    @JvmField val d: MutableList<f1_2> = ArrayList()
    @JvmField val e: MutableMap<Any?, b_2> = HashMap()
    @JvmField var g: String = UUID.randomUUID().toString()
    @JvmField var h: Long = System.currentTimeMillis()
    @JvmField var i: Long = 0
    @JvmField var j: Tracker? = Tracker(this)
    @JvmField var k: String? = null
    @JvmField var m: String? = null
    @JvmField var startReason = 0

    // Records why the session was started.
    fun b(state: Int) {
        startReason = state
    }

    companion object {
        @JvmField val n = Logger("SessionAnalytics")
        @JvmField val o: String = "cast"
    }
}

class T2_2(@JvmField val e: Int, @JvmField val b: Long, @JvmField val a: Int?, @JvmField val c: Long?) {
    @JvmField var d: Long = 0
}

class a_2(@JvmField val a: Int, @JvmField val b: Long, @JvmField val c: Long)

class f1_2(@JvmField val a: String?, @JvmField val b: Long, @JvmField val c: Int, @JvmField val d: Long, @JvmField val e: Long, @JvmField val f: Long)

class b_2(@JvmField val e: Int, @JvmField val d: AtomicInteger, @JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Long)
