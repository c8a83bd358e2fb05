/*
 * Chooses how the AES storage key is protected and keeps the raw key material that the wrappers
 * need. Each KeyAlgorithm entry carries a minimum version code and a factory. The factories ignore
 * the options and build an RSA PKCS#1, RSA OAEP or AES/GCM wrapper. Each wrapper gets its keys
 * from storedKey, which returns a Base64 entry from app-private preferences, or makes, stores and
 * returns that entry.
 */
package ciphers

import android.content.Context
import android.util.Base64
import securestorage.StoreOptions
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

enum class KeyAlgorithm(val minVersionCode: Int, val factory: Factory) {
    RSA_ECB_PKCS1Padding(1, Factory { c, _ -> RsaKeyWrapper(c) }),
    RSA_ECB_OAEPwithSHA_256andMGF1Padding(23, Factory { c, _ -> RsaOaepKeyWrapper(c) }),
    AES_GCM_NoPadding(23, Factory { c, _ -> AesKeyWrapper(c) });

    fun interface Factory {
        fun create(context: Context, options: StoreOptions): KeyWrapper
    }
}

// The app-private store of the wrapping keys; each entry is made once on first use.
internal fun storedKey(context: Context, name: String, make: () -> ByteArray): ByteArray = synchronized(KeyAlgorithm::class.java) {
    // The lock on KeyAlgorithm's class keeps two callers from making the same entry twice. The
    // lock is reentrant, so the RSA generator can store the public key from inside its own call.
    val prefs = context.getSharedPreferences("FlutterSecureKeys", Context.MODE_PRIVATE)
    prefs.getString(name, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
    // commit writes synchronously, so the entry is on disk before the key is first used.
    make().also { prefs.edit().putString(name, Base64.encodeToString(it, Base64.NO_WRAP)).commit() }
}

// Both RSA entries share the key pair; each wrapper's own class name keeps its storage key apart.
private open class RsaKeyWrapper(context: Context, private val transformation: String = "RSA/ECB/PKCS1Padding") : KeyWrapper {
    private val keys = KeyFactory.getInstance("RSA")
    private val private = storedKey(context, "rsa_private") {
        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().let {
            storedKey(context, "rsa_public") { it.public.encoded }
            it.private.encoded
        }
    }
    /**
     * This must be initialized after private, because the generator above stores rsa_public. This
     * lookup reaches the error only when that entry is missing.
     */
    private val public = storedKey(context, "rsa_public") { error("missing public key") }

    override fun wrap(key: Key): ByteArray = Cipher.getInstance(transformation).run {
        init(Cipher.WRAP_MODE, keys.generatePublic(X509EncodedKeySpec(public)))
        wrap(key)
    }

    override fun unwrap(wrapped: ByteArray, algorithm: String): Key = Cipher.getInstance(transformation).run {
        init(Cipher.UNWRAP_MODE, keys.generatePrivate(PKCS8EncodedKeySpec(private)))
        unwrap(wrapped, algorithm, Cipher.SECRET_KEY)
    }
}

private class RsaOaepKeyWrapper(context: Context) : RsaKeyWrapper(context, "RSA/ECB/OAEPWithSHA-256AndMGF1Padding")

// Wraps with AES/GCM; the wrapped key is the 12-byte IV followed by the sealed key.
private class AesKeyWrapper(context: Context) : BoundKeyWrapper {
    private val key = SecretKeySpec(storedKey(context, "aes_wrap") { KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded }, "AES")

    override fun wrap(key: Key): ByteArray = Cipher.getInstance("AES/GCM/NoPadding").run {
        init(Cipher.WRAP_MODE, this@AesKeyWrapper.key)
        // A 32-byte AES key becomes 12 + 32 + 16 = 60 bytes: the IV, the sealed key and the
        // 128-bit tag.
        iv + wrap(key)
    }

    override fun unwrap(wrapped: ByteArray, algorithm: String): Key = Cipher.getInstance("AES/GCM/NoPadding").run {
        init(Cipher.UNWRAP_MODE, key, GCMParameterSpec(128, wrapped, 0, 12))
        unwrap(wrapped.copyOfRange(12, wrapped.size), algorithm, Cipher.SECRET_KEY)
    }
}
