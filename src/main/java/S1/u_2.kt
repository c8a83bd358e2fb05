package S1

// A completer holding its future (b).
class u_2(val b: Any?)
