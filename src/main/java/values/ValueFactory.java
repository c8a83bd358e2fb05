package values;

import java.util.Collections;
import java.util.List;

public final class ValueFactory {
    private ValueFactory() {
    }

    // The one-element reply list; null is kept.
    public static List<Object> of(Object value) {
        return Collections.singletonList(value);
    }
}
