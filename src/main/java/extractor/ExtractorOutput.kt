package extractor

import mkv.MkvTrack

/** Receives what an extractor finds: the seek map and each track's samples. */
interface ExtractorOutput {
    fun seekMap(map: FixedDurationSeekMap)

    fun sampleData(track: MkvTrack, data: ByteArray)

    fun sampleMetadata(track: MkvTrack, timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: CryptoInfo?)
}
