package component;

/**
 * A component bound to the host it was created on.
 */
public abstract class HostComponent {
    protected final Object host;

    protected HostComponent(Object host) {
        this.host = host;
    }
}
