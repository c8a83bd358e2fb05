// Stands in for the Cast SDK's analytics protos (internal.cast q0, j0, I0, w0, u0, A0, s0, y0) and their builder.
package com.google.android.gms.internal.cast

// Each message keeps the fields set on it by name.
open class ProtoMessage {
    @JvmField
    val fields = HashMap<String, Any?>()
}

class ProtoBuilder(@JvmField var b: Any?) {
    // Copy-on-write before a set: here the message is built in place.
    fun c() {}

    /**
     * a() returns the builder's own message, so any set made on the builder afterwards still
     * changes the message already handed out; a protobuf lite builder instead copies its message
     * before the next set once it has been built.
     */
    fun a(): Any = b!!
}

private fun ProtoMessage?.put(name: String, value: Any?) {
    this!!.fields[name] = value
}

class q0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun m() = ProtoBuilder(q0_2())
        @JvmStatic fun t(m: q0_2?, v: Long) = m.put("t", v)
        @JvmStatic fun y(m: q0_2?, v: String) = m.put("y", v)
        @JvmStatic fun u(m: q0_2?, v: String) = m.put("u", v)
        @JvmStatic fun r(m: q0_2?, v: j0_2) = m.put("r", v)
        @JvmStatic fun q(m: q0_2?, v: w0_2) = m.put("q", v)
    }
}

class j0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(j0_2())
        @JvmStatic fun n(m: j0_2?, v: String) = m.put("n", v)
        @JvmStatic fun m(m: j0_2?, v: String) = m.put("m", v)
    }
}

class I0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(I0_2())
        @JvmStatic fun m(m: I0_2?, v: String) = m.put("m", v)
    }
}

class w0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(w0_2())
        @JvmStatic fun m(m: w0_2?, v: I0_2) = m.put("m", v)
        @JvmStatic fun n(m: w0_2?, v: Long) = m.put("n", v)
        @JvmStatic fun o(m: w0_2?, v: List<u0>) = m.put("o", v)
        @JvmStatic fun q(m: w0_2?, v: List<A0_2>) = m.put("q", v)
        @JvmStatic fun p(m: w0_2?, v: List<s0_2>) = m.put("p", v)
        @JvmStatic fun r(m: w0_2?, v: List<y0_2>) = m.put("r", v)
    }
}

class u0 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(u0())
        @JvmStatic fun p(m: u0?, v: Int) = m.put("p", v)
        @JvmStatic fun m(m: u0?, v: Int) = m.put("m", v)
        @JvmStatic fun n(m: u0?, v: Int) = m.put("n", v)
        @JvmStatic fun o(m: u0?, v: Long) = m.put("o", v)
    }
}

class A0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(A0_2())
        @JvmStatic fun m(m: A0_2?, v: Int) = m.put("m", v)
        @JvmStatic fun n(m: A0_2?, v: Int) = m.put("n", v)
    }
}

class s0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(s0_2())
        @JvmStatic fun q(m: s0_2?, v: Int) = m.put("q", v)
        @JvmStatic fun m(m: s0_2?, v: Int) = m.put("m", v)
        @JvmStatic fun n(m: s0_2?, v: Int) = m.put("n", v)
        @JvmStatic fun o(m: s0_2?, v: Int) = m.put("o", v)
        @JvmStatic fun p(m: s0_2?, v: Int) = m.put("p", v)
    }
}

class y0_2 : ProtoMessage() {
    companion object {
        @JvmStatic fun l() = ProtoBuilder(y0_2())
        @JvmStatic fun p(m: y0_2?, v: Int) = m.put("p", v)
        @JvmStatic fun m(m: y0_2?, v: Int) = m.put("m", v)
        @JvmStatic fun n(m: y0_2?, v: Int) = m.put("n", v)
        @JvmStatic fun o(m: y0_2?, v: Int) = m.put("o", v)
    }
}
