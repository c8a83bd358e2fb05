package video

import bridge.HandlerAdapter
import channel.EventSink
import channel.StreamHandler

// Kind 0: the video event stream's handler; listen and cancel go to the wrapper.
class EventStreamHandler(private val wrapper: HandlerAdapter, private val kind: Int) : StreamHandler {
    override fun onListen(arguments: Any?, events: EventSink) = wrapper.onListen(arguments, events)

    override fun onCancel(arguments: Any?) = wrapper.onCancel(arguments)
}
