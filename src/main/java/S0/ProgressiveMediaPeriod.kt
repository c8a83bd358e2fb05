package S0

import a1.SeekMap

// A progressive media period: onSeekMap takes the seek map its extractor found.
class ProgressiveMediaPeriod {
    var seekMap: SeekMap? = null

    fun onSeekMap(seekMap: SeekMap) {
        this.seekMap = seekMap
    }
}
