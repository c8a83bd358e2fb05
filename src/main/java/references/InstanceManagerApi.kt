package references

import channel.Messenger

// The Dart side of the webview instance manager, reached through the messenger.
class InstanceManagerApi(val messenger: Messenger)
