package source;

/**
 * Where the measurement flags read their configured values.
 */
public interface FlagSource {
    // The raw value configured for the flag, or null when none is.
    String get(String name);
}
