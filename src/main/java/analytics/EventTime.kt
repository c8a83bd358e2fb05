package analytics

// When an analytics event happened, on the elapsed-realtime clock.
class EventTime(val realtimeMs: Long)
