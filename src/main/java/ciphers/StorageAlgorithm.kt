/*
 * Each entry pairs a minimum version code with a factory for a StandardDataCipher of kind 0 or 1.
 */
package ciphers

import android.content.Context

enum class StorageAlgorithm(val minVersionCode: Int, val factory: ((Context, KeyWrapper) -> DataCipher)?) {
    AES_CBC_PKCS7Padding(1, { c, k -> StandardDataCipher(c, k, 0) }),
    AES_GCM_NoPadding(23, { c, k -> StandardDataCipher(c, k, 1) }),
}
