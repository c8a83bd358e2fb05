package b5

import usermeta.UserMetadata

// The crash controller: the open session and the user metadata.
class CrashController(val metadata: UserMetadata) {
    // Opens sessionId as the current session; onDemand is false for a normal start.
    fun openSession(sessionId: String, onDemand: Boolean) {
        metadata.sessionId = sessionId
    }
}
