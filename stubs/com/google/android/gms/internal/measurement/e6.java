// Stands in for a Play-services measurement flag: a named value read from a flag source, with a fallback.
package com.google.android.gms.internal.measurement;

import source.FlagSource;

public abstract class e6 {
    final String name;
    final FlagSource source;
    final Object fallback;

    e6(String name, FlagSource source, Object fallback) {
        this.name = name;
        this.source = source;
        this.fallback = fallback;
    }

    // The configured value parsed to the flag's type; the fallback when none is set or it does not parse.
    public Object get() {
        String raw = source == null ? null : source.get(name);
        if (raw != null) {
            try {
                Object value = parse(raw);
                if (value != null) return value;
            } catch (NumberFormatException ignored) {
            }
        }
        return fallback;
    }

    abstract Object parse(String raw);
}
