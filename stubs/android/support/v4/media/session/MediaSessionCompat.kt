// Stands in for the support library's media session compat class; only its Token is used.
package android.support.v4.media.session

class MediaSessionCompat {
    /** Wraps the platform session token. */
    class Token(@JvmField val inner: Any?)
}
