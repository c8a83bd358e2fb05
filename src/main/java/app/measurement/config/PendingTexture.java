package app.measurement.config;

/**
 * A texture waiting for its host's renderer; whoever schedules it sets pendingAction.
 */
public class PendingTexture {
    public final Object host;
    public Runnable pendingAction;

    public PendingTexture(PluginHost host) {
        this.host = host;
    }
}
