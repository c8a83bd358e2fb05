package S0

// Identifies a media period.
class MediaPeriodId(val periodUid: Any)
