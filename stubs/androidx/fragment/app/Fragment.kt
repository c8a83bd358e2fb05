// Stands in for the AndroidX fragment; only the permission-result callback is used.
package androidx.fragment.app

open class Fragment {
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}
