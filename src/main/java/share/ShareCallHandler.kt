package share

import app.sharing.MultiTaskHandler
import channel.CallHandler
import channel.CallResult
import channel.MethodInvocation

// The share channel's call handler ("dev.fluttercommunity.plus/share", standard codec): a "share" call's result
// waits in the manager until the chooser answers it.
class ShareCallHandler(private val share: MultiTaskHandler, private val manager: ShareResultManager) : CallHandler {
    @Suppress("UNCHECKED_CAST")
    override fun onMethodCall(call: MethodInvocation, result: CallResult) {
        if (call.method != "share") {
            result.notImplemented()
            return
        }
        manager.pendingResult = result
        manager.callbackFlag.set(false)
        try {
            share.share(call.arguments as Map<String?, Any?>)
        } catch (e: Exception) {
            manager.pendingResult = null
            result.error("Share failed", e.message, null)
        }
    }
}
