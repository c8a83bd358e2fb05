// Stands in for the support library's media controller compat implementation for API 29 and up.
package android.support.v4.media.session

import android.content.Context

class g_2(context: Context, token: MediaSessionCompat.Token) : f_2(context, token)
