package V4;

import inject.Producer;

// A provider given once: delegate holds it (EMPTY_PROVIDER until then), handler is waiting for it.
public class OptionalProvider {
    public interface DeferredHandler {
        void provide(Producer provider);
    }

    public static final Producer EMPTY_PROVIDER = () -> null;

    public DeferredHandler handler = provider -> { };
    public volatile Producer delegate = EMPTY_PROVIDER;
}
