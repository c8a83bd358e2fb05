package D0

import analytics.AnalyticsEvent

// An analytics event given to each listener with its kind (12: video input format changed).
class AnalyticsListenerEvent(kind: Int) : AnalyticsEvent(kind)
