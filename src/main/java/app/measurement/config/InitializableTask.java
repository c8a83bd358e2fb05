/*
 * Base for host-owned tasks that must be initialized exactly once before use; the host counts how
 * many were created and how many were initialized.
 */
package app.measurement.config;

public abstract class InitializableTask extends component.HostComponent {
    public boolean initialized;

    public InitializableTask(PluginHost host) {
        super(host);
        ((PluginHost) this.host).createdCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) throw new IllegalStateException("Not initialized");
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // If isHandled() is true, initialized stays false, so a later initialize() won't throw and
        // checkInitialized() still fails.
        if (!this.isHandled()) {
            ((PluginHost) this.host).initializedCount.incrementAndGet();
            this.initialized = true;
        }
    }

    // Only when this returns false does initialize() count the task and mark it initialized.
    public abstract boolean isHandled();
}
