/*
 * Holds one Matroska track's values as mutable properties, each starting at zero, false or null
 * until a value is stored in it. Times are kept in nanoseconds, chromaticity and luminance as
 * floats, and codec setup and projection data as byte arrays. The flags here are plain fields with
 * no logic of their own.
 */
package mkv

import extractor.CryptoInfo

/** One Matroska track entry as read so far; the TrackEntry start sets the defaults. */
class MkvTrack {
    var type = 0
    var number = 0
    var defaultSampleDurationNs = 0
    var blockAddIdType = 0
    var sampleRate = 0
    var channelCount = 0
    var width = 0
    var height = 0
    var stereoMode = 0
    var displayWidth = 0
    var displayHeight = 0
    var displayUnit = 0
    var bitsPerChannel = 0
    var maxBlockAdditionId = 0
    var audioBitDepth = 0
    var projectionType = 0
    var colorRange = 0
    var colorTransfer = 0
    var colorSpace = 0
    var maxContentLuminance = 0
    var maxFrameAverageLuminance = 0
    /**
     * An Int of nanoseconds tops out near 2.1 seconds, while these two Longs hold far larger
     * values.
     */
    var codecDelayNs = 0L
    var seekPreRollNs = 0L
    var primaryRChromaticityX = 0f
    var primaryRChromaticityY = 0f
    var primaryGChromaticityX = 0f
    var primaryGChromaticityY = 0f
    var primaryBChromaticityX = 0f
    var primaryBChromaticityY = 0f
    var whitePointChromaticityX = 0f
    var whitePointChromaticityY = 0f
    var maxMasteringLuminance = 0f
    var minMasteringLuminance = 0f
    var projectionPoseYaw = 0f
    var projectionPosePitch = 0f
    var projectionPoseRoll = 0f
    var flagDefault = false
    var flagForced = false
    var hasColorInfo = false
    var outputInitialized = false
    var isWebm = false
    var hasContentEncryption = false
    var codecId: String? = null
    var name: String? = null
    var language: String? = null
    var extraConfig: ByteArray? = null
    var sampleStrippedBytes: ByteArray? = null
    var codecPrivate: ByteArray? = null
    var projectionData: ByteArray? = null
    var cryptoData: CryptoInfo? = null
}
