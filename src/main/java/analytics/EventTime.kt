package analytics

import S0.J_2

// When an analytics event happened, on the elapsed-realtime clock,
// and in which media period (null: the current window).
class EventTime(val realtimeMs: Long, val periodId: J_2? = null)
