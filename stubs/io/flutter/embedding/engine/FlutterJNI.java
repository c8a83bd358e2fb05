// Stands in for the Flutter engine's native handle: attached state and registered texture ids.
package io.flutter.embedding.engine;

import java.util.HashSet;
import java.util.Set;

public class FlutterJNI {
    public final Set<Long> registeredTextures = new HashSet<>();
    public boolean surfaceControlEnabled;
    private boolean attached;

    public void attachToNative() {
        attached = true;
    }

    public void detachFromNativeAndReleaseResources() {
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    public void unregisterTexture(long textureId) {
        registeredTextures.remove(textureId);
    }

    public boolean IsSurfaceControlEnabled() {
        return surfaceControlEnabled;
    }
}
