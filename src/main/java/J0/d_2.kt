package J0

// Holds the video-size source (c).
class d_2(val c: Any?)
