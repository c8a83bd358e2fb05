package S0

import a1.D_2

// A progressive media period; D takes the seek map its extractor found.
class c0 {
    var seekMap: D_2? = null

    fun D(seekMap: D_2) {
        this.seekMap = seekMap
    }
}
