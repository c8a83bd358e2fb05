// Stands in for the support library's media controller compat implementation (before API 29).
package android.support.v4.media.session

import android.content.Context

open class f_2(@JvmField val context: Context, @JvmField val token: MediaSessionCompat.Token)
