package heartbeat

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream

// Kind 0: the heartbeat header, base64 of the gzipped JSON of the stored heartbeats ("" when there are none),
// which are then cleared.
class HeaderCallable(private val controller: HeartbeatController, private val kind: Int) : Callable<Any?> {
    override fun call(): Any? = synchronized(controller.heartbeats) {
        if (controller.heartbeats.isEmpty()) return ""
        val list = JSONArray()
        for ((agent, dates) in controller.heartbeats) {
            list.put(JSONObject().put("agent", agent).put("dates", JSONArray(dates)))
        }
        controller.heartbeats.clear()
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(JSONObject().put("heartbeats", list).put("version", "2").toString().toByteArray()) }
        Base64.encodeToString(bytes.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    }
}
