package app.measurement.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Texture renderer state: textures with a new frame wait in pendingFrames until applied.
 */
public class Renderer {
    public final Set<Long> pendingFrames = new HashSet<>();
    public Long lastApplied;

    public void process(long textureId) {
        pendingFrames.add(textureId);
    }

    public void apply(long textureId) {
        pendingFrames.remove(textureId);
        lastApplied = textureId;
    }
}
