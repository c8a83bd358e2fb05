package app.measurement.config;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hosts textures (through its renderer) and counts the tasks created and initialized on it.
 */
public class PluginHost {
    public Renderer renderer;
    public int createdCount;
    public final AtomicInteger initializedCount = new AtomicInteger();

    public static void verify(Renderer renderer) {
        Objects.requireNonNull(renderer, "renderer");
    }
}
