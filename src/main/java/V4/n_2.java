package V4;

import inject.Producer;

// A provider given once: b holds it (d until then), a is the handler waiting for it.
public class n_2 {
    public interface DeferredHandler {
        void a(Producer provider);
    }

    public static final Producer d = () -> null;

    public DeferredHandler a = provider -> { };
    public volatile Producer b = d;
}
