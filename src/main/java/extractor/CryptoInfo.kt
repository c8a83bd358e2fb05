package extractor

/** How a sample is encrypted; mode 1 is AES-CTR. */
class CryptoInfo(val cryptoMode: Int, val encryptionKey: ByteArray, val encryptedBlocks: Int, val clearBlocks: Int)
