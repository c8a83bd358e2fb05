/*
 * concat appends String.valueOf of each part in order, so a null part is written out as the text
 * "null".
 */
package strings;

public final class Strings {
    private Strings() {
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(String.valueOf(part));
        }
        return builder.toString();
    }
}
