package W6;

// Failure marker held in h_2.a.
public final class g_2 {
    public final Throwable a;

    public g_2(Throwable a) {
        this.a = a;
    }
}
