package bridge

import app.dispatch2.DispatchHandler
import app.handler.PluginHandler
import channel.CallHandler
import channel.CallResult
import channel.EventSink
import channel.MethodInvocation

class HandlerAdapter(private val target: Any?, private val kind: Int) : CallHandler {
    // Kind 7, sensitive content: no reply while the kind-8 handler holds no handler; none here implements a method.
    override fun onMethodCall(call: MethodInvocation, result: CallResult) {
        if ((target as PluginHandler).target != null) result.notImplemented()
    }

    // Kind 24: the listening stream's sink becomes the DispatchHandler's delegate.
    fun onListen(arguments: Any?, events: EventSink) = (target as DispatchHandler).setDelegate(events)

    fun onCancel(arguments: Any?) = (target as DispatchHandler).setDelegate(null)
}
