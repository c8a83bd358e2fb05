package J0

// Holds the video-size source.
class VideoSizeSourceHolder(val source: Any?)
