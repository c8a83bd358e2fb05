/*
 * Maps each of thirty fixed ConfigFlag constants to a named measurement setting and reads that
 * setting's value on demand through supply(). The constant's index picks a switch case. Each case
 * touches the registry list and calls get() on e1_2.b, or on Q1_2.b for the measurement.test.*
 * flags. It then asks g1_2.a, or S1_2.a for the test flags, for the entry with that name and
 * returns the entry's get() result. Results come back boxed as Long, Integer, String, Boolean or
 * Double depending on the case, and only the double test flag builds and caches its entry by hand
 * in a shared atomic slot.
 */
package app.measurement.config;

import com.google.android.gms.internal.measurement.F2_2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.measurement.b6_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.e6;
import com.google.android.gms.internal.measurement.g1_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Behaviour depends solely on index: two instances with the same index read the same setting, and
 * the class holds no other state.
 */
public final class ConfigFlag implements ValueSupplier {
    /**
     * Each constant's index equals the switch case that reads it, so renumbering these breaks the
     * pairing between constant and flag name; for example CONFIG_CACHE_TIME (0) reads
     * measurement.config.cache_time and MAX_EVENT_PARAMETER_VALUE_LENGTH (29) is served by the
     * default case.
     */
    public static final ConfigFlag CONFIG_CACHE_TIME = new ConfigFlag(0);
    public static final ConfigFlag UPLOAD_BACKOFF_PERIOD = new ConfigFlag(1);
    public static final ConfigFlag UPLOAD_WINDOW_INTERVAL = new ConfigFlag(2);
    public static final ConfigFlag UPLOAD_INTERVAL = new ConfigFlag(3);
    public static final ConfigFlag REALTIME_UPLOAD_INTERVAL = new ConfigFlag(4);
    public static final ConfigFlag DEBUG_UPLOAD_INTERVAL = new ConfigFlag(5);
    public static final ConfigFlag UPLOAD_MINIMUM_DELAY = new ConfigFlag(6);
    public static final ConfigFlag ALARM_MINIMUM_INTERVAL = new ConfigFlag(7);
    public static final ConfigFlag STALE_DATA_DELETION_INTERVAL = new ConfigFlag(8);
    public static final ConfigFlag REFRESH_BLACKLISTED_CONFIG_INTERVAL = new ConfigFlag(9);
    public static final ConfigFlag INITIAL_UPLOAD_DELAY_TIME = new ConfigFlag(10);
    public static final ConfigFlag CONFIG_URL_SCHEME = new ConfigFlag(11);
    public static final ConfigFlag UPLOAD_RETRY_TIME = new ConfigFlag(12);
    public static final ConfigFlag UPLOAD_RETRY_COUNT = new ConfigFlag(13);
    public static final ConfigFlag UPLOAD_MAX_QUEUE_TIME = new ConfigFlag(14);
    public static final ConfigFlag GOOGLE_SIGNAL_MAX_QUEUE_TIME = new ConfigFlag(15);
    public static final ConfigFlag MAX_CURRENCY_TRACKED = new ConfigFlag(16);
    public static final ConfigFlag FILTER_RESULT_MAX_COUNT = new ConfigFlag(17);
    public static final ConfigFlag SERVICE_IDLE_DISCONNECT_MILLIS = new ConfigFlag(18);
    public static final ConfigFlag SERVICE_RECONNECT_MILLIS = new ConfigFlag(19);
    public static final ConfigFlag TEST_BOOLEAN_FLAG = new ConfigFlag(20);
    public static final ConfigFlag TEST_STRING_FLAG = new ConfigFlag(21);
    public static final ConfigFlag CONFIG_URL_AUTHORITY = new ConfigFlag(22);
    public static final ConfigFlag TEST_LONG_FLAG = new ConfigFlag(23);
    public static final ConfigFlag TEST_CACHED_LONG_FLAG = new ConfigFlag(24);
    public static final ConfigFlag TEST_INT_FLAG = new ConfigFlag(25);
    public static final ConfigFlag TEST_DOUBLE_FLAG = new ConfigFlag(26);
    public static final ConfigFlag MAX_EXPERIMENT_IDS = new ConfigFlag(27);
    public static final ConfigFlag MAX_ITEM_SCOPED_CUSTOM_PARAMETERS = new ConfigFlag(28);
    public static final ConfigFlag MAX_EVENT_PARAMETER_VALUE_LENGTH = new ConfigFlag(29);
    /**
     * Chosen at construction and never changed; supply() switches on it every time it runs.
     */
    public final int index;

    /**
     * Public, so callers can create instances beyond the constants; any index outside 0 to 28
     * lands in the default case.
     */
    public ConfigFlag(int index) {
        this.index = index;
    }

    /**
     * Keeps no copy of the value itself, apart from the double flag's entry, so each call goes
     * back to the flag table and returns whatever the entry's get() yields at that moment.
     */
    @Override
    public final Object supply() {
        // Each case first reads the registry list, which forces the registry class to be initialized.
        switch (this.index) {
            case 0:
                List list = FlagRegistry.allFlags;
                e1_2.b.get();
                // The (Long) cast throws ClassCastException if get() yields another type; every
                // long-valued case below repeats this f(long, name, int) call and differs only in
                // the literal, the name and the trailing int.
                return (Long) g1_2.a
                        .f(86400000L, "measurement.config.cache_time", 5)
                        .get();
            case 1:
                List list2 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(43200000L, "measurement.upload.backoff_period", 63)
                        .get();
            case 2:
                List list3 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(3600000L, "measurement.upload.window_interval", 79)
                        .get();
            case 3:
                List list4 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(3600000L, "measurement.upload.interval", 65)
                        .get();
            case 4:
                List list5 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(10000L, "measurement.upload.realtime_upload_interval", 33)
                        .get();
            case 5:
                List list6 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(1000L, "measurement.upload.debug_upload_interval", 9)
                        .get();
            case 6:
                List list7 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(500L, "measurement.upload.minimum_delay", 28)
                        .get();
            case 7:
                List list8 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(60000L, "measurement.alarm_manager.minimum_interval", 27)
                        .get();
            case 8:
                List list9 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(86400000L, "measurement.upload.stale_data_deletion_interval", 53)
                        .get();
            case 9:
                List list10 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(604800000L, "measurement.upload.refresh_blacklisted_config_interval", 34)
                        .get();
            case 10:
                List list11 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(15000L, "measurement.upload.initial_upload_delay_time", 64)
                        .get();
            case 11:
                List list12 = FlagRegistry.allFlags;
                e1_2.b.get();
                // String settings go through h, whose argument order differs from f: the int comes
                // first and the string literal last.
                return (String) g1_2.a
                        .h(8, "measurement.config.url_scheme", "https")
                        .get();
            case 12:
                List list13 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(1800000L, "measurement.upload.retry_time", 77)
                        .get();
            case 13:
                List list14 = FlagRegistry.allFlags;
                e1_2.b.get();
                // Integer-valued settings are read as long entries and narrowed here; if get()
                // yields 6L the caller receives Integer 6, while a value past the int range wraps,
                // because (int) keeps only the low 32 bits.
                return ((int)
                        ((Long)
                                        g1_2.a
                                                .f(
                                                        6L,
                                                        "measurement.upload.retry_count",
                                                        76)
                                                .get())
                                .longValue());
            case 14:
                List list15 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(518400000L, "measurement.upload.max_queue_time", 73)
                        .get();
            case 15:
                List list16 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(
                                605000L,
                                "measurement.upload.google_signal_max_queue_time",
                                15)
                        .get();
            case 16:
                List list17 = FlagRegistry.allFlags;
                e1_2.b.get();
                return ((int)
                        ((Long)
                                        g1_2.a
                                                .f(
                                                        4L,
                                                        "measurement.lifetimevalue.max_currency_tracked",
                                                        17)
                                                .get())
                                .longValue());
            case 17:
                List list18 = FlagRegistry.allFlags;
                e1_2.b.get();
                return ((int)
                        ((Long)
                                        g1_2.a
                                                .f(
                                                        200L,
                                                        "measurement.audience.filter_result_max_count",
                                                        22)
                                                .get())
                                .longValue());
            case 18:
                List list19 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(5000L, "measurement.service_client.idle_disconnect_millis", 36)
                        .get();
            case 19:
                List list20 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (Long) g1_2.a
                        .f(1000L, "measurement.service_client.reconnect_millis", 38)
                        .get();
            case 20:
                List list21 = FlagRegistry.allFlags;
                // From here the test flags read through Q1_2.b and S1_2.a instead of e1_2.b and
                // g1_2.a; booleans use b, with the int first and the boolean literal last.
                Q1_2.b.get();
                return (Boolean) S1_2.a
                        .b(0, "measurement.test.boolean_flag", false)
                        .get();
            case 21:
                List list22 = FlagRegistry.allFlags;
                Q1_2.b.get();
                return (String) S1_2.a
                        .h(5, "measurement.test.string_flag", "---")
                        .get();
            case 22:
                List list23 = FlagRegistry.allFlags;
                e1_2.b.get();
                return (String) g1_2.a
                        .h(7, "measurement.config.url_authority", "app-measurement.com")
                        .get();
            case 23:
                List list24 = FlagRegistry.allFlags;
                Q1_2.b.get();
                return (Long) S1_2.a
                        .f(-1L, "measurement.test.long_flag", 4)
                        .get();
            case 24:
                List list25 = FlagRegistry.allFlags;
                Q1_2.b.get();
                return (Long) S1_2.a
                        .f(-1L, "measurement.test.cached_long_flag", 1)
                        .get();
            case 25:
                List list26 = FlagRegistry.allFlags;
                Q1_2.b.get();
                // Narrowing keeps the sign: a get() result of -2L becomes Integer -2.
                return ((int)
                        ((Long)
                                        S1_2.a
                                                .f(
                                                        -2L,
                                                        "measurement.test.int_flag",
                                                        3)
                                                .get())
                                .longValue());
            case 26:
                List list27 = FlagRegistry.allFlags;
                Q1_2.b.get();
                // The double flag calls no lookup method on S1_2.a; it reaches into the table's
                // fields and manages the entry directly.
                F2_2 flags = S1_2.a;
                // Slot 2 of this array holds the double flag's entry once created; several threads
                // may try to fill it at the same time, hence the atomic operations.
                AtomicReferenceArray values = (AtomicReferenceArray) flags.b;
                e6 cached = (e6) values.get(2);
                // Callers that find the slot empty each build their own b6_2 for the flag name,
                // using the source object held in flags.c.
                if (cached == null) {
                    cached = new b6_2(
                            "measurement.test.double_flag",
                            (source.FlagSource) ((O2_2) flags.c).b);
                    // compareAndSet stores the new entry only while the slot is still null, and
                    // the winning thread returns its own entry at once; the loop repeats only
                    // while the slot stays empty, so it ends as soon as any thread has stored an
                    // entry.
                    do {
                        if (values.compareAndSet(2, null, cached)) {
                            return (Double) cached.get();
                        }
                    } while (values.get(2) == null);
                    // A thread that loses the race drops its locally built entry and rereads the
                    // slot, so every caller ends up using the single stored instance; getClass()
                    // throws NullPointerException if the slot is empty.
                    cached = (e6) values.get(2);
                    cached.getClass();
                }
                // Reached directly when the slot was already filled, or after adopting another
                // thread's entry.
                return (Double) cached.get();
            case 27:
                List list28 = FlagRegistry.allFlags;
                e1_2.b.get();
                return ((int)
                        ((Long)
                                        g1_2.a
                                                .f(
                                                        50L,
                                                        "measurement.experiment.max_ids",
                                                        21)
                                                .get())
                                .longValue());
            case 28:
                List list29 = FlagRegistry.allFlags;
                e1_2.b.get();
                return ((int)
                        ((Long)
                                        g1_2.a
                                                .f(
                                                        27L,
                                                        "measurement.upload.max_item_scoped_custom_parameters",
                                                        23)
                                                .get())
                                .longValue());
            // Handles index 29 and every index not listed above, so an out-of-range ConfigFlag
            // reads max_event_parameter_value_length instead of failing.
            default:
                List list30 = FlagRegistry.allFlags;
                e1_2.b.get();
                return ((int)
                        ((Long)
                                        g1_2.a
                                                .f(
                                                        500L,
                                                        "measurement.upload.max_event_parameter_value_length",
                                                        19)
                                                .get())
                                .longValue());
        }
    }
}
