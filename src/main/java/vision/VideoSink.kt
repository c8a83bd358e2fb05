package vision

// A single-value holder; as a channel, payload is the handler a plugin registers with it.
class VideoSink(@Volatile var payload: Any?)
