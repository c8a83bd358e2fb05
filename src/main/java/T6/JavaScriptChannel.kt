package T6

// A native JavaScript channel and the API that reaches its Dart side.
class JavaScriptChannel(val api: JavaScriptChannelApi)
