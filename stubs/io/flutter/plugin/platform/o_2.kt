// Stands in for the Flutter engine's platform-views handler: records each request per view id; a created id
// cannot be created again, and the other requests need a created id (IllegalStateException otherwise).
package io.flutter.plugin.platform

import plugin.PlatformViewRequest
import plugin.PlatformViewTouch

class o_2(@JvmField val b: Any?) {
    val calls = ArrayList<List<Any?>>()
    private val views = HashSet<Int>()

    fun d(request: PlatformViewRequest) {
        check(views.add(request.viewId)) { "Platform view ${request.viewId} already exists" }
        calls.add(listOf("create", request))
    }

    fun p(viewId: Int) = record("clearFocus", viewId)

    fun g(touch: PlatformViewTouch) = record("touch", touch.viewId, touch)

    fun f(viewId: Int, direction: Int) = record("setDirection", viewId, direction)

    fun v(viewId: Int) {
        record("dispose", viewId)
        views.remove(viewId)
    }

    private fun record(name: String, viewId: Int, vararg more: Any?) {
        check(viewId in views) { "No platform view $viewId" }
        calls.add(listOf(name, viewId, *more))
    }
}
