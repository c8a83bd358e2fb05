/*
 * Encrypts and decrypts byte arrays; decrypt takes what encrypt produced.
 */
package ciphers

interface DataCipher {
    fun encrypt(input: ByteArray): ByteArray

    fun decrypt(input: ByteArray): ByteArray
}
