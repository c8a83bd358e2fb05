// Stands in for the support library's media session implementation that holds the session token.
package android.support.v4.media.session

class l_2(@JvmField val c: MediaSessionCompat.Token?)
