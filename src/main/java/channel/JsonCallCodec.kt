package channel

import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer

// The JSON method codec: a call is {"method", "args"} with the arguments left as JSON values; a success
// envelope is [result], an error envelope [code, message, details].
class JsonCallCodec private constructor() : MethodCodec {
    override fun decodeMethodCall(methodCall: ByteBuffer): MethodInvocation {
        val json = JsonCodec.INSTANCE.decodeMessage(methodCall) as JSONObject
        val arguments = json.opt("args")
        return MethodInvocation(json.getString("method"), if (arguments == JSONObject.NULL) null else arguments)
    }

    override fun encodeSuccessEnvelope(result: Any?) = encode(result)

    override fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        encode(errorCode, errorMessage, errorDetails)

    private fun encode(vararg values: Any?): ByteBuffer =
        JsonCodec.INSTANCE.encodeMessage(JSONArray().apply { values.forEach { put(JSONObject.wrap(it)) } })!!

    companion object {
        @JvmField
        val INSTANCE = JsonCallCodec()
    }
}
