// Stands in for the AndroidX fragment manager implementation.
package androidx.fragment.app

class W_2 : V_2()
