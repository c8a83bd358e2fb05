package S0

// Identifies a media period.
class J_2(val periodUid: Any)
