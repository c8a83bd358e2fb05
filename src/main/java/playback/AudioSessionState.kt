package playback

import threading.HandlerWrapper

// The audio session id as the background side set it, and the player thread's copy.
class AudioSessionState(val handlerWrapper: HandlerWrapper) {
    @Volatile
    var audioSessionId = 0
    var foregroundSessionId = 0
}
