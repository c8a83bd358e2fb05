// Stands in for the support library's multi-role compat holder; in the media-session role b holds the l_2.
package android.support.v4.media.session

class p_2(
    @JvmField val kind: Int,
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Boolean,
)
