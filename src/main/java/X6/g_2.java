package X6;

import java.util.Arrays;
import java.util.List;

public final class g_2 {
    private g_2() {
    }

    // A fixed-size list in the given order; nulls are allowed.
    public static List<Object> E(Object[] elements) {
        return Arrays.asList(elements);
    }
}
