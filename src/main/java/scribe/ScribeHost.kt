package scribe

import android.view.View
import android.view.inputmethod.InputMethodManager
import vision.VideoSink

// The Scribe plugin's state; it registers itself as the handler of the Scribe channel.
class ScribeHost(val view: View, val inputMethodManager: InputMethodManager, channel: VideoSink) {
    init {
        channel.payload = this
    }
}
