package app.measurement.config

import io.flutter.embedding.engine.FlutterJNI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeferredActionTest {
    // DA-0: the renderer gets a new frame for the texture
    @Test
    fun processesOnRenderer() {
        val renderer = Renderer()
        DeferredAction(renderer, 3L).run()
        assertEquals(setOf(3L), renderer.pendingFrames)
    }

    // DA-1: applies through the host's renderer, then clears the pending action (kept on a throw)
    @Test
    fun appliesPendingTexture() {
        val host = PluginHost()
        val texture = PendingTexture(host)
        val action = DeferredAction(texture, 5L)
        texture.pendingAction = action
        assertThrows(NullPointerException::class.java) { action.run() }
        host.renderer = object : Renderer() {
            override fun apply(textureId: Long) = throw IllegalStateException()
        }
        assertThrows(IllegalStateException::class.java) { action.run() }
        assertEquals(action, texture.pendingAction)

        host.renderer = Renderer().apply { process(5L) }
        action.run()
        assertNull(texture.pendingAction)
        assertEquals(5L, host.renderer.lastApplied)
    }

    // DA-2: a texture is unregistered only while the engine handle is attached
    @Test
    fun unregistersOnlyWhileAttached() {
        val jni = FlutterJNI()
        jni.registeredTextures.add(9L)
        DeferredAction(9L, jni).run()
        assertEquals(setOf(9L), jni.registeredTextures)
        jni.attachToNative()
        DeferredAction(9L, jni).run()
        assertEquals(emptySet<Long>(), jni.registeredTextures)
    }
}
