package T6

// A native JavaScript channel and the API (b) that reaches its Dart side.
class t_2(val b: JavaScriptChannelApi)
