package securestorage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.sharing.MultiTaskHandler
import ciphers.DataCipher
import encrypted.EncryptedPrefs
import java.io.IOException

class SecureStore(val context: Context, val cipherConfig: MultiTaskHandler, var activeStorage: SharedPreferences, var storageCipher: DataCipher) {
    companion object {
        // Re-encrypts every entry of the encrypted preferences with the store's cipher, then empties them.
        @Suppress("UNCHECKED_CAST")
        fun migrate(store: SecureStore, from: EncryptedPrefs, to: SharedPreferences) {
            writeAll(HashMap(from.all as Map<String, String>), to, store.storageCipher)
            if (!from.edit().clear().commit()) throw IOException("Could not clear the migrated preferences")
        }

        // Each value is stored as base64 of its encrypted UTF-8 bytes, all in one commit.
        fun writeAll(data: HashMap<String, String>, prefs: SharedPreferences, cipher: DataCipher) {
            val editor = prefs.edit()
            for ((key, value) in data) {
                editor.putString(key, Base64.encodeToString(cipher.encrypt(value.toByteArray()), Base64.NO_WRAP))
            }
            if (!editor.commit()) throw IOException("Could not write the secure storage")
        }
    }
}
