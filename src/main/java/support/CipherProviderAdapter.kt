package support

import android.content.Context
import ciphers.DataCipher
import ciphers.KeyWrapper
import ciphers.StandardDataCipher
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

// Seals each value with an AES data key under its own IV (AES/GCM, as StandardDataCipher kind 1). The cipher that the
// user's authentication unlocked is used once: to wrap that key on first use (encrypt mode) or to unwrap it later
// (decrypt mode).
class CipherProviderAdapter(context: Context, cipher: Cipher) :
    DataCipher by StandardDataCipher(context, UnlockedKeyWrapper(cipher), 1)

// The wrapped key is the 12-byte IV, then the sealed key; a key wrapped here is handed back as it is.
private class UnlockedKeyWrapper(private val cipher: Cipher) : KeyWrapper {
    private var made: Key? = null

    override fun wrap(key: Key): ByteArray {
        made = key
        return cipher.iv + cipher.doFinal(key.encoded)
    }

    override fun unwrap(wrapped: ByteArray, algorithm: String): Key =
        made ?: SecretKeySpec(cipher.doFinal(wrapped, 12, wrapped.size - 12), algorithm)
}
