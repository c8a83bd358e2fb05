package render

interface FrameSink {
    // Drops the frames queued for output.
    fun flush()
}
