/*
 * An IOException subtype; malformed takes the cause first and the message second.
 */
package media

import java.io.IOException

/** Malformed container data. */
class ParserException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic
        fun malformed(cause: Throwable?, message: String?) = ParserException(message, cause)
    }
}
