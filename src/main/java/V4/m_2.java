package V4;

import inject.Producer;
import java.util.HashSet;
import java.util.Set;

// A set resolved lazily: a queues the providers while b, the values, is still null.
public class m_2 {
    public Set<Producer> a = new HashSet<>();
    public volatile Set<Object> b;
}
