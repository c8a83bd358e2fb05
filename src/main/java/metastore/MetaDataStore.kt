/*
 * writeUserId and writeKeyData turn their data into JSON and share write, which replaces the whole
 * named file each time.
 */
package metastore

import android.util.Log
import org.json.JSONObject
import java.io.File
import java.io.IOException

// Writes a session's metadata as whole JSON files in rootDir/<sessionId>/.
class MetaDataStore(private val rootDir: File) {
    /**
     * A null userId is stored as JSON null, so the userId key is still present.
     */
    fun writeUserId(sessionId: String, userId: String?) =
        write(sessionId, "user-data", JSONObject().put("userId", userId ?: JSONObject.NULL))

    fun writeKeyData(sessionId: String, keys: Map<String, String>, isInternal: Boolean) =
        write(sessionId, if (isInternal) "internal-keys" else "keys", JSONObject(keys))

    private fun write(sessionId: String, name: String, json: JSONObject) {
        // An IOException is logged and swallowed, so callers are not told that the write failed.
        try {
            File(rootDir, sessionId).apply { mkdirs() }.resolve(name).writeText(json.toString())
        } catch (e: IOException) {
            Log.e("MetaDataStore", "Could not write $name of session $sessionId", e)
        }
    }
}
