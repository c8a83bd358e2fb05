package extractor

import a1.D_2

/** A seek map that cannot seek and only tells the duration. */
class FixedDurationSeekMap(val durationUs: Long) : D_2
