package T6

import app.sharing.MultiTaskHandler

// The JavaScript channel's pigeon API over the webview registrar.
class JavaScriptChannelApi(val registrar: MultiTaskHandler)
