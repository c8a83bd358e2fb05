package media

import android.os.Handler

class AudioRenderer(val eventDispatcher: AudioEventDispatcher)

// The thread (handler) and listener that audio events are delivered on.
class AudioEventDispatcher(val handler: Handler?, val listener: AudioEventListener?)

interface AudioEventListener {
    fun onAudioSinkError(e: Exception)
}

class DispatchTask(private val target: Any?, private val payload: Any?, private val kind: Int) : Runnable {
    // Kind 8: the audio sink error goes to the dispatcher's listener.
    override fun run() {
        (target as AudioEventDispatcher).listener?.onAudioSinkError(payload as Exception)
    }
}
