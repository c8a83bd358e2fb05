// Stands in for the Flutter engine's platform-views controller: e is the engine handle, null while detached.
package io.flutter.plugin.platform

import io.flutter.embedding.engine.FlutterJNI

class p_2 {
    @JvmField
    var e: FlutterJNI? = null
}
