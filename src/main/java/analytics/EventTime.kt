package analytics

import S0.MediaPeriodId

// When an analytics event happened, on the elapsed-realtime clock,
// and in which media period (null: the current window).
class EventTime(val realtimeMs: Long, val periodId: MediaPeriodId? = null)
