package s5

// An event-bus event: its type and payload.
class Event(val type: Class<*>, val payload: Any?)
