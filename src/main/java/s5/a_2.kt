package s5

// An event-bus event: its type and payload.
class a_2(val type: Class<*>, val payload: Any?)
