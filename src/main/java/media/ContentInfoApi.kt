/*
 * Each setter wrapper forwards one argument to the matching ContentInfo.Builder method and returns
 * nothing; createBuilder returns the new builder.
 */
package media

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

// The platform's ContentInfo.Builder calls (API 31).
object ContentInfoApi {
    /**
     * source is the platform's content source constant, passed through unchanged.
     */
    fun createBuilder(clip: ClipData, source: Int) = ContentInfo.Builder(clip, source)

    fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }

    fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {
        builder.setLinkUri(uri)
    }

    fun setFlags(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }
}
