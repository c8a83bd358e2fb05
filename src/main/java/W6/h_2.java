package W6;

// A result box: the value, or a g_2 failure marker.
public final class h_2 {
    public final Object a;

    public h_2(Object a) {
        this.a = a;
    }

    // The failure's throwable, or null when the value is not a failure.
    public static Throwable a(Object value) {
        return value instanceof g_2 ? ((g_2) value).a : null;
    }
}
