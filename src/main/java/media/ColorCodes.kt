package media

/** Maps ITU-T H.273 codes to MediaFormat color values; -1 means unmapped. */
object ColorCodes {
    fun transferOf(isoTransfer: Int): Int = when (isoTransfer) {
        1, 6, 7 -> 3
        4 -> 10
        8 -> 1
        13 -> 2
        16 -> 6
        18 -> 7
        else -> -1
    }

    fun colorSpaceOf(isoPrimaries: Int): Int = when (isoPrimaries) {
        1 -> 1
        4, 5, 6, 7 -> 2
        9 -> 6
        else -> -1
    }
}
