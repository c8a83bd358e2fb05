package extractor

/** A seek map that cannot seek and only tells the duration. */
class FixedDurationSeekMap(val durationUs: Long)
