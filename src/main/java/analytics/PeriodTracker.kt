package analytics

// The media period the player is playing (null: none).
class PeriodTracker {
    @Volatile
    var playingPeriod: Any? = null
}
