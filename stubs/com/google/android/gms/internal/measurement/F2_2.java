// Stands in for a Play-services measurement flag set: one shared flag per slot, bound to the set's source.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class F2_2 {
    public final AtomicReferenceArray<e6> b;
    public final O2_2 c = new O2_2();

    F2_2(int slots) {
        b = new AtomicReferenceArray<>(slots);
    }

    public e6 f(long fallback, String name, int slot) {
        return shared(slot, name, fallback);
    }

    public e6 h(int slot, String name, String fallback) {
        return shared(slot, name, fallback);
    }

    public e6 b(int slot, String name, boolean fallback) {
        return shared(slot, name, fallback);
    }

    private e6 shared(int slot, String name, Object fallback) {
        e6 flag = b.get(slot);
        if (flag == null) {
            b.compareAndSet(slot, null, new Flag(name, c.b, fallback));
            flag = b.get(slot);
        }
        return flag;
    }

    // A long, string or boolean flag, typed by its fallback.
    private static final class Flag extends e6 {
        Flag(String name, source.FlagSource source, Object fallback) {
            super(name, source, fallback);
        }

        @Override
        Object parse(String raw) {
            if (fallback instanceof Long) return Long.valueOf(raw);
            if (fallback instanceof Boolean) {
                return "true".equalsIgnoreCase(raw) ? Boolean.TRUE : "false".equalsIgnoreCase(raw) ? Boolean.FALSE : null;
            }
            return raw;
        }
    }
}
