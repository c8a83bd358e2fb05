package T6

import app.sharing.MultiTaskHandler

// The JavaScript channel's pigeon API over the webview registrar (a).
class JavaScriptChannelApi(val a: MultiTaskHandler)
