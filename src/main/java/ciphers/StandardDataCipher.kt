package ciphers

import android.content.Context
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec

// Kind 0 is AES/CBC with PKCS#7 padding (16-byte IV), kind 1 AES/GCM (12-byte IV); output is the IV, then the
// ciphertext. The AES key is made once and kept wrapped by the key wrapper.
class StandardDataCipher(context: Context, keyWrapper: KeyWrapper, private val kind: Int) : DataCipher {
    private val transformation = if (kind == 1) "AES/GCM/NoPadding" else "AES/CBC/PKCS5Padding"
    private val ivSize = if (kind == 1) 12 else 16
    private val key = keyWrapper.unwrap(
        storedKey(context, "storage_key_${kind}_${keyWrapper.javaClass.simpleName}") {
            keyWrapper.wrap(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey())
        },
        "AES",
    )

    override fun encrypt(input: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.iv + cipher.doFinal(input)
    }

    override fun decrypt(input: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        val iv = if (kind == 1) GCMParameterSpec(128, input, 0, 12) else IvParameterSpec(input, 0, 16)
        cipher.init(Cipher.DECRYPT_MODE, key, iv)
        return cipher.doFinal(input, ivSize, input.size - ivSize)
    }
}
