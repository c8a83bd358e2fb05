package Y0

import E0.VideoEventDispatcher

// A video-size source that reports through its dispatcher.
class VideoSizeSource(val dispatcher: VideoEventDispatcher)
