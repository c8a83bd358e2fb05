/*
 * Fills a new array of size bytes from one shared SecureRandom.
 */
package random

import java.security.SecureRandom

object RandomBytes {
    private val random = SecureRandom()

    fun generate(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }
}
