/*
 * Wraps a plain preferences file of the same name as a SharedPreferences that holds strings only.
 * Each name is turned into an HMAC-SHA256 entry name, using an AES key kept through storedKey.
 * Each value is sealed with that key together with its name, so getAll can recover the original
 * names. Reads open the sealed text; writes go through an Editor that seals before handing off to
 * the backing editor.
 */
package encrypted

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import ciphers.storedKey
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

// String preferences kept encrypted: each entry is stored under an HMAC of its name, and its value is the
// AES/GCM-sealed name and value.
class EncryptedPrefs(context: Context, name: String) : SharedPreferences {
    private val backing = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val key = SecretKeySpec(storedKey(context, "prefs_$name") { KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded }, "AES")

    private fun entryName(name: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(key)
        // The 32-byte MAC becomes a 44-character Base64 name. It is the same for a given name and
        // key, so later lookups find the entry.
        return Base64.encodeToString(mac.doFinal(name.toByteArray()), Base64.NO_WRAP)
    }

    private fun seal(name: String, value: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // Name a and value bc give 4 plaintext bytes, stored as a 12-byte IV + 4 + a 16-byte tag =
        // 32 bytes.
        return Base64.encodeToString(cipher.iv + cipher.doFinal("$name\u0000$value".toByteArray()), Base64.NO_WRAP)
    }

    private fun open(sealed: String): Pair<String, String> {
        val bytes = Base64.decode(sealed, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
        val text = String(cipher.doFinal(bytes, 12, bytes.size - 12))
        // Splits at the first NUL, which is taken as the separator that seal wrote.
        return Pair(text.substringBefore('\u0000'), text.substringAfter('\u0000'))
    }

    /**
     * Entry names are hashes, so the keys come from the sealed names rather than from the backing
     * map.
     */
    override fun getAll(): Map<String, *> = backing.all.values.associate { open(it as String) }

    /**
     * The stored name is ignored here; a missing entry returns defValue.
     */
    override fun getString(key: String, defValue: String?): String? = backing.getString(entryName(key), null)?.let { open(it).second } ?: defValue

    override fun contains(key: String): Boolean = backing.contains(entryName(key))

    /**
     * Each edit wraps a fresh backing editor, and nothing reaches storage until commit or apply.
     */
    override fun edit(): SharedPreferences.Editor = Editor(backing.edit())

    // Only strings are kept.
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? = throw UnsupportedOperationException()
    override fun getInt(key: String, defValue: Int): Int = throw UnsupportedOperationException()
    override fun getLong(key: String, defValue: Long): Long = throw UnsupportedOperationException()
    override fun getFloat(key: String, defValue: Float): Float = throw UnsupportedOperationException()
    override fun getBoolean(key: String, defValue: Boolean): Boolean = throw UnsupportedOperationException()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) = throw UnsupportedOperationException()
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) = throw UnsupportedOperationException()

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        override fun putString(key: String, value: String?) = apply {
            // A null value removes the entry, as SharedPreferences does.
            if (value == null) remove(key) else editor.putString(entryName(key), seal(key, value))
        }

        override fun remove(key: String) = apply { editor.remove(entryName(key)) }
        // clear empties the whole backing file, not just the entries this class wrote.
        override fun clear() = apply { editor.clear() }
        override fun commit() = editor.commit()
        override fun apply() = editor.apply()
        override fun putStringSet(key: String, values: Set<String>?) = throw UnsupportedOperationException()
        override fun putInt(key: String, value: Int) = throw UnsupportedOperationException()
        override fun putLong(key: String, value: Long) = throw UnsupportedOperationException()
        override fun putFloat(key: String, value: Float) = throw UnsupportedOperationException()
        override fun putBoolean(key: String, value: Boolean) = throw UnsupportedOperationException()
    }
}
