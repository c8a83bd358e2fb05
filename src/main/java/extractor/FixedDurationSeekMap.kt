package extractor

import a1.SeekMap

/** A seek map that cannot seek and only tells the duration. */
class FixedDurationSeekMap(val durationUs: Long) : SeekMap
