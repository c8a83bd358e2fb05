package config

// A channel's slot for the handler a plugin registers with it.
class ChannelBinding {
    @Volatile
    var delegate: Any? = null
}
