/*
 * Converts one message value to and from a ByteBuffer, with null allowed on either side.
 */
package channel

import java.nio.ByteBuffer

// A message codec.
interface Codec {
    fun encodeMessage(message: Any?): ByteBuffer?

    fun decodeMessage(message: ByteBuffer?): Any?
}
