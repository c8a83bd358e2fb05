/*
 * Wraps one of three deferred texture operations as a Runnable so it can be queued and run later.
 * Each constructor fixes kind and stores the texture id in value next to its target. run() casts
 * target back according to kind and performs the matching step.
 */
package app.measurement.config;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Objects;

public final class DeferredAction implements Runnable {
  // Selects which kind of target run() works on.
  public final int kind;
  public final long value;
  public final Object target;

  public DeferredAction(Renderer renderer, long textureId) {
    this.kind = 0;
    this.value = textureId;
    Objects.requireNonNull(renderer);
    this.target = renderer;
  }

  public DeferredAction(PendingTexture pendingTexture, long textureId) {
    this.kind = 1;
    this.value = textureId;
    Objects.requireNonNull(pendingTexture);
    this.target = pendingTexture;
  }

  public DeferredAction(long value, FlutterJNI jni) {
    this.kind = 2;
    this.value = value;
    this.target = jni;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        ((Renderer) target).process(value);
        break;
      case 1:
        {
          PendingTexture texture = (PendingTexture) target;
          Renderer renderer = ((PluginHost) texture.host).renderer;
          PluginHost.verify(renderer);
          renderer.apply(this.value);
          // Cleared only after apply returns, so if apply throws the reference stays set.
          texture.pendingAction = null;
        }
        break;
      default:
        {
          FlutterJNI jni = (FlutterJNI) this.target;
          // When the engine is detached, unregistering is skipped.
          if (jni.isAttached()) {
            jni.unregisterTexture(this.value);
          }
        }
        break;
    }
  }
}
