package example

import android.content.ContextWrapper
import app.handler.PluginHandler
import channel.CallChannel
import channel.JsonCallCodec
import config.ChannelBinding
import engine.EngineMessenger
import localization.LocaleResources
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer

// Plays the Flutter engine: wires the localization handler, sends one call from Dart, prints the reply.
@RunWith(RobolectricTestRunner::class)
class ExampleTest {
    @Test
    fun localization() {
        val engine = EngineMessenger()
        val channel = ChannelBinding()
        CallChannel(engine, "flutter/localization", JsonCallCodec.INSTANCE, null).setHandler(PluginHandler(channel, 4))
        // The framework's strings ("android") stand in for the app's.
        LocaleResources(object : ContextWrapper(RuntimeEnvironment.getApplication()) { override fun getPackageName() = "android" }, channel)
        val call = """{"method":"Localization.getStringResource","args":{"key":"cancel","locale":"fr"}}"""
        println("call:  $call")
        engine.dispatch("flutter/localization", ByteBuffer.wrap(call.toByteArray())) { println("reply: " + String(it!!.array())) }
    }
}
