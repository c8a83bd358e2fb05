package v0

// A video size in pixels.
class a0(val width: Int, val height: Int)
