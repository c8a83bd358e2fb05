package callbacks

// Carries a payload for the role its kind names (28: the instance manager's finalization listener).
class CallbackAdapter(val payload: Any?, kind: Int)
