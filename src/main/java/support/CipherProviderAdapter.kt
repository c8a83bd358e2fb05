package support

import android.content.Context
import ciphers.DataCipher
import javax.crypto.Cipher

// Works with the cipher that the user's authentication unlocked; sealed data is the 12-byte IV, then the ciphertext.
class CipherProviderAdapter(context: Context, private val cipher: Cipher) : DataCipher {
    override fun encrypt(input: ByteArray): ByteArray = cipher.iv + cipher.doFinal(input)

    override fun decrypt(input: ByteArray): ByteArray = cipher.doFinal(input, 12, input.size - 12)
}
