package plugin

import java.nio.ByteBuffer

// A request to create a platform view.
class PlatformViewRequest(
    val viewId: Int,
    val viewType: String?,
    val logicalWidth: Double,
    val logicalHeight: Double,
    val logicalTop: Double,
    val logicalLeft: Double,
    val direction: Int,
    val displayMode: Int,
    val params: ByteBuffer?,
)

// A touch on a platform view, as the framework sent it.
class PlatformViewTouch(
    val viewId: Int,
    val downTime: Number,
    val eventTime: Number,
    val action: Int,
    val pointerCount: Int,
    val rawPointerProperties: Any?,
    val rawPointerCoords: Any?,
    val metaState: Int,
    val buttonState: Int,
    val xPrecision: Float,
    val yPrecision: Float,
    val deviceId: Int,
    val edgeFlags: Int,
    val source: Int,
    val flags: Int,
    val motionEventId: Long,
)
