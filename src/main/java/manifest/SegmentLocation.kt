package manifest

// Where a media segment is: its URI and byte range.
class SegmentLocation(val uri: String, val start: Long, val length: Long)
