package S1

// A completer holding its future.
class Completer(val future: Any?)
