// Stands in for the AndroidX fragment manager's store of active fragments.
package androidx.fragment.app

class FragmentStore {
    @JvmField val active = HashMap<String, Fragment>()

    /** The active fragment with that internal id, or null. */
    fun j(who: String): Fragment? = active[who]
}
