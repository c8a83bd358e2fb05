package V4;

import inject.Producer;
import java.util.HashSet;
import java.util.Set;

// A set resolved lazily: providers are queued while values is still null.
public class LazySet {
    public Set<Producer> providers = new HashSet<>();
    public volatile Set<Object> values;
}
