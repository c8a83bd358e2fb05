package crypto

import java.security.Provider

// Makes an engine (such as a Cipher) for the algorithm, from the given provider or, when null, the default one.
fun interface CipherFactory {
    fun create(algorithm: String?, provider: Provider?): Any?
}

interface ProviderStrategy {
    fun getInstance(algorithm: String?): Any?
}
