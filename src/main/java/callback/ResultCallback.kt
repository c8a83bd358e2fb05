package callback

import channel.CallHandler
import channel.CallResult
import channel.MethodInvocation

// Kind 4, navigation: every call is answered with success(null).
class ResultCallback(private val kind: Int) : CallHandler {
    override fun onMethodCall(call: MethodInvocation, result: CallResult) = result.success(null)
}
