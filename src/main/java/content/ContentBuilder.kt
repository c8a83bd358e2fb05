package content

import android.net.Uri
import android.os.Bundle
import vision.VideoSink

interface ContentBuilder {
    fun build(): ContentPayload

    fun setExtras(bundle: Bundle?)

    fun setLinkUri(uri: Uri?)

    fun setFlags(i: Int)
}

// The built content; compat holds the platform ContentInfo.
class ContentPayload(val compat: VideoSink)
