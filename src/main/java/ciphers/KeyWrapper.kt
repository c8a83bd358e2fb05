package ciphers

import java.security.Key

// Protects the storage key.
interface KeyWrapper {
    fun wrap(key: Key): ByteArray

    fun unwrap(wrapped: ByteArray, algorithm: String): Key
}

// A wrapper whose storage cipher comes from the user's authentication.
interface BoundKeyWrapper : KeyWrapper
