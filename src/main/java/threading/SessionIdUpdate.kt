package threading

import playback.AudioSessionState

// Kind 0, on the player thread: takes the audio session id over into the player's copy.
class SessionIdUpdate(private val state: AudioSessionState, private val value: Int, kind: Int) : Runnable {
    override fun run() {
        state.foregroundSessionId = value
    }
}
