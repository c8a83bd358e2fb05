package playback

import analytics.EventDispatcher

// A player host holding the dispatcher of its analytics events.
class ActivityHost(val eventDispatcher: EventDispatcher)
