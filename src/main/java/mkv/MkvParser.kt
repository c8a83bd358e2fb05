package mkv

import android.util.SparseArray
import extractor.ByteInput
import extractor.ExtractorOutput
import media.ParserException
import java.math.BigInteger

/** The Matroska extractor's state while elements are read, and the helpers its element handlers use. */
class MkvParser(val extractorOutput: ExtractorOutput) {
    val tracks = SparseArray<MkvTrack>()
    val scratch = ParsableBytes(4)
    val blockAdditionalData = ParsableBytes(0)
    val seekEntryIdBytes = ParsableBytes(4)
    val varintReader = VarintReader()

    /** The track entry being read; unset outside a TrackEntry. */
    lateinit var currentTrack: MkvTrack

    var blockState = 0
    var blockTrackNumber = 0
    var blockTrackNumberLength = 0
    var blockSampleCount = 0
    var blockFlags = 0
    var blockSampleIndex = 0
    var blockAdditionalId = 0
    var seekEntryId = 0
    var cueTrackNumber = 0
    var blockDurationUs = 0L
    var clusterTimecodeUs = 0L
    var blockTimeUs = 0L
    var durationTimecode = 0L
    var cueRelativePosition = 0L
    var cueClusterPosition = 0L
    var cueTimeUs = 0L
    var seekEntryPosition = 0L
    var segmentContentPosition = -1L
    var segmentContentSize = 0L
    var blockGroupDiscardPaddingNs = 0L
    var timecodeScale = TIME_UNSET
    var cuesContentPosition = -1L
    var durationUs = TIME_UNSET
    var sentSeekMap = false
    var blockHasReferenceBlock = false
    var isWebm = false
    /** Set by the start of a Cues element; cue elements are refused before it. */
    var seenClusterPositionForCurrentCuePoint = false
    var seekForCuesEnabled = false
    var seekForCues = false
    var blockSampleSizes: IntArray? = null

    /** Makes scratch hold the block's first requiredLength bytes, reading only those not yet there. */
    fun readScratch(input: ByteInput, requiredLength: Int) {
        val limit = scratch.limit
        if (limit >= requiredLength) return
        if (scratch.data.size < requiredLength) scratch.data = scratch.data.copyOf(maxOf(scratch.data.size * 2, requiredLength))
        input.readFully(scratch.data, limit, requiredLength - limit, false)
        scratch.limit = requiredLength
    }

    fun scaleTimecodeToUs(timecode: Long): Long {
        if (timecodeScale == TIME_UNSET) throw ParserException.malformed(null, "Can't scale timecode prior to timecodeScale being set.")
        return BigInteger.valueOf(timecode).multiply(BigInteger.valueOf(timecodeScale)).divide(THOUSAND).toLong()
    }

    /** Hands one sample, after the track's stripped header bytes, to the output; returns the bytes written. */
    fun writeSampleData(input: ByteInput, track: MkvTrack, size: Int, isBlockGroup: Boolean): Int {
        val stripped = track.sampleStrippedBytes ?: ByteArray(0)
        val sample = stripped.copyOf(stripped.size + size)
        input.readFully(sample, stripped.size, size, false)
        extractorOutput.sampleData(track, sample)
        return sample.size
    }

    fun commitSample(track: MkvTrack, timeUs: Long, flags: Int, size: Int, offset: Int) {
        extractorOutput.sampleMetadata(track, timeUs, flags, size, offset, track.cryptoData)
    }

    fun assertInTrackEntry(id: Int) {
        if (!::currentTrack.isInitialized) throw ParserException.malformed(null, "Element $id must be in a TrackEntry")
    }

    fun assertInCues(id: Int) {
        if (!seenClusterPositionForCurrentCuePoint) throw ParserException.malformed(null, "Element $id must be in a Cues")
    }

    companion object {
        const val TIME_UNSET = -9223372036854775807L
        private val THOUSAND = BigInteger.valueOf(1000)
    }
}
