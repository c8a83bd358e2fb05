package playback

import android.content.Context

// A player's context and audio-session state; its owner runs ActionRunnable(holder, 1) off the player thread.
class AudioPlayerHolder(val context: Context, val audioSessionState: AudioSessionState)
