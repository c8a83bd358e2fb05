// Stands in for the AndroidX fragment manager's pending launch request: the fragment id and request code.
package androidx.fragment.app

class Q_2(@JvmField val a: String, @JvmField val b: Int)
