/*
 * Checks that each ConfigFlag constant supplies the value configured under "measurement." plus its
 * name, or its fallback when none is set. The test installs a FlagSource backed by a map into two
 * static holders, so flags read from the same map whichever holder they use. It first asserts
 * every fallback with the map empty, then stores a raw string of the fallback's type for every
 * flag and asserts the parsed result.
 */
package app.measurement.config

import app.measurement.config.ConfigFlag.*
import com.google.android.gms.internal.measurement.S1_2
import com.google.android.gms.internal.measurement.g1_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import source.FlagSource

@RunWith(RobolectricTestRunner::class)
class ConfigFlagTest {
    // CF-00..CF-29 (an index past 28 answers as CF-29): flag name and fallback
    private val table = listOf(
        CONFIG_CACHE_TIME to "config.cache_time" to 86400000L,
        UPLOAD_BACKOFF_PERIOD to "upload.backoff_period" to 43200000L,
        UPLOAD_WINDOW_INTERVAL to "upload.window_interval" to 3600000L,
        UPLOAD_INTERVAL to "upload.interval" to 3600000L,
        REALTIME_UPLOAD_INTERVAL to "upload.realtime_upload_interval" to 10000L,
        DEBUG_UPLOAD_INTERVAL to "upload.debug_upload_interval" to 1000L,
        UPLOAD_MINIMUM_DELAY to "upload.minimum_delay" to 500L,
        ALARM_MINIMUM_INTERVAL to "alarm_manager.minimum_interval" to 60000L,
        STALE_DATA_DELETION_INTERVAL to "upload.stale_data_deletion_interval" to 86400000L,
        REFRESH_BLACKLISTED_CONFIG_INTERVAL to "upload.refresh_blacklisted_config_interval" to 604800000L,
        INITIAL_UPLOAD_DELAY_TIME to "upload.initial_upload_delay_time" to 15000L,
        CONFIG_URL_SCHEME to "config.url_scheme" to "https",
        UPLOAD_RETRY_TIME to "upload.retry_time" to 1800000L,
        UPLOAD_RETRY_COUNT to "upload.retry_count" to 6,
        UPLOAD_MAX_QUEUE_TIME to "upload.max_queue_time" to 518400000L,
        GOOGLE_SIGNAL_MAX_QUEUE_TIME to "upload.google_signal_max_queue_time" to 605000L,
        MAX_CURRENCY_TRACKED to "lifetimevalue.max_currency_tracked" to 4,
        FILTER_RESULT_MAX_COUNT to "audience.filter_result_max_count" to 200,
        SERVICE_IDLE_DISCONNECT_MILLIS to "service_client.idle_disconnect_millis" to 5000L,
        SERVICE_RECONNECT_MILLIS to "service_client.reconnect_millis" to 1000L,
        TEST_BOOLEAN_FLAG to "test.boolean_flag" to false,
        TEST_STRING_FLAG to "test.string_flag" to "---",
        CONFIG_URL_AUTHORITY to "config.url_authority" to "app-measurement.com",
        TEST_LONG_FLAG to "test.long_flag" to -1L,
        TEST_CACHED_LONG_FLAG to "test.cached_long_flag" to -1L,
        TEST_INT_FLAG to "test.int_flag" to -2,
        TEST_DOUBLE_FLAG to "test.double_flag" to null,
        MAX_EXPERIMENT_IDS to "experiment.max_ids" to 50,
        MAX_ITEM_SCOPED_CUSTOM_PARAMETERS to "upload.max_item_scoped_custom_parameters" to 27,
        MAX_EVENT_PARAMETER_VALUE_LENGTH to "upload.max_event_parameter_value_length" to 500,
        ConfigFlag(40) to "upload.max_event_parameter_value_length" to 500,
    )

    // A configured raw value and its answer; int flags narrow 2^32 + 7 to 7
    private fun configured(fallback: Any?) = when (fallback) {
        is Long -> "4294967303" to 4294967303L
        is Int -> "4294967303" to 7
        is Boolean -> "true" to true
        is String -> "x" to "x"
        else -> "2.5" to 2.5
    }

    @Test
    fun suppliesConfiguredValueOrFallback() {
        // Starts empty, so the first pass sees only fallbacks.
        val values = HashMap<String, String>()
        // Every lookup reads the map; a missing key gives null.
        g1_2.a.c.b = FlagSource { values[it] }
        // The second holder gets the same source instance.
        S1_2.a.c.b = g1_2.a.c.b
        // The flag name is the assertion message, so a failure shows which row broke.
        for ((h, fallback) in table) assertEquals(h.second, fallback, h.first.supply())
        // Keys get the "measurement." prefix; without it the flags would go on answering their
        // fallbacks.
        for ((h, fallback) in table) values["measurement." + h.second] = configured(fallback).first
        // For TEST_DOUBLE_FLAG the fallback is null, so configured takes its else branch and "2.5"
        // must parse to 2.5.
        for ((h, fallback) in table) assertEquals(h.second, configured(fallback).second, h.first.supply())
    }
}
