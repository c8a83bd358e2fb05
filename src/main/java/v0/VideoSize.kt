package v0

// A video size in pixels.
class VideoSize(val width: Int, val height: Int)
