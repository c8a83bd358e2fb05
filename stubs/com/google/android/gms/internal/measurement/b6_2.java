// Stands in for the Play-services measurement double flag (no fallback: null when unset).
package com.google.android.gms.internal.measurement;

public class b6_2 extends e6 {
    public b6_2(String name, source.FlagSource source) {
        super(name, source, null);
    }

    @Override
    Object parse(String raw) {
        return Double.valueOf(raw);
    }
}
