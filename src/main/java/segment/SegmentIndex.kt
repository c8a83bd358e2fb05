/*
 * Segment numbers are Longs and times are microseconds. Count, duration and time lookups take the
 * period's duration, and availability queries also take the current Unix time in microseconds.
 * getSegmentUrl turns a segment number into its SegmentLocation.
 */
package segment

import manifest.SegmentLocation

// Maps times to the segments of a period and back.
interface SegmentIndex {
    fun getFirstSegmentNum(): Long

    fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long

    fun getSegmentCount(periodDurationUs: Long): Long

    fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long

    fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long

    fun getTimeUs(segmentNum: Long): Long

    fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long

    fun getSegmentUrl(segmentNum: Long): SegmentLocation

    fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long

    fun isExplicit(): Boolean
}
