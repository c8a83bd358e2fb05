/*
 * Builds Settings from a clock and a settings JSON, always at version 3.
 */
package measurement

import extractor.TimeProvider
import org.json.JSONObject
import settings.Settings
import settings.SettingsTransform

/** Kind 26 reads version-3 settings; kind 25 ignores the JSON and gives defaults that expire in an hour. */
class TransformVariant(private val kind: Int) : SettingsTransform {
    override fun parse(time: TimeProvider, json: JSONObject): Settings {
        val now = time.currentTimeMillis()
        // Any kind other than 26, not only 25, takes this default branch.
        if (kind != 26) return Settings(3, 3600, now + 3_600_000L, true, false)
        val cacheSeconds = json.optInt("cache_duration", 86400)
        val features = json.optJSONObject("features") ?: JSONObject()
        // With no expires_at and the default 86400 seconds, expiry is now plus 86,400,000 ms;
        // collect_reports defaults to on and collect_anrs to off.
        return Settings(
            3,
            cacheSeconds,
            if (json.has("expires_at")) json.getLong("expires_at") else now + cacheSeconds * 1000L,
            features.optBoolean("collect_reports", true),
            features.optBoolean("collect_anrs", false),
        )
    }
}
