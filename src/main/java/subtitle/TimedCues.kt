/*
 * Exposes indexed event times and the cues showing at a given time.
 */
package subtitle

import cues.CueItem

interface TimedCues {
    fun eventCount(): Int

    fun nextEventIndex(timeUs: Long): Int

    fun eventTime(index: Int): Long

    fun cuesAt(timeUs: Long): List<CueItem>
}
