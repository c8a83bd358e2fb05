/*
 * Pairs a byte array with the PayloadEncoding it is in.
 */
package transportruntime

import events.PayloadEncoding

class EncodedPayload(val encoding: PayloadEncoding, val bytes: ByteArray)
