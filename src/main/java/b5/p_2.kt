package b5

import usermeta.UserMetadata

// The crash controller: the open session and the user metadata (d).
class p_2(val d: UserMetadata) {
    // Opens sessionId as the current session; onDemand is false for a normal start.
    fun c(sessionId: String, onDemand: Boolean) {
        d.sessionId = sessionId
    }
}
