package references

import channel.Messenger
import messaging.PayloadCodec

// The Dart side of the webview instance manager, reached through the messenger.
class InstanceManagerApi(val messenger: Messenger) {
    companion object {
        val codec = lazy { PayloadCodec() }
    }
}
