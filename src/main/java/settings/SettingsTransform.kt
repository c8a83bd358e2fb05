/*
 * Turns a settings JSON object into Settings, given a time source.
 */
package settings

import extractor.TimeProvider
import org.json.JSONObject

interface SettingsTransform {
    fun parse(time: TimeProvider, json: JSONObject): Settings
}
