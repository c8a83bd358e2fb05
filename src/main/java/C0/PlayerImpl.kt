package C0

import analytics.EventDispatcher
import threading.EventListenerSet
import v0.VideoSize
import v0.Format
import y0.Consumer

// The player: its listeners, its analytics, the video size and format in use, and the component that gets the
// renderers' records.
class PlayerImpl(val listeners: EventListenerSet, val analyticsCollector: EventDispatcher) {
    var recordSink: Consumer? = null
    var videoSize: VideoSize? = null
    var videoFormat: Format? = null
}
