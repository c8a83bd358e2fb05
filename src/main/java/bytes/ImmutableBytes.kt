package bytes

// Bytes that no one can change: copied in, copied out.
class ImmutableBytes private constructor(private val data: ByteArray) {
    fun toByteArray(): ByteArray = data.clone()

    companion object {
        fun copyFrom(data: ByteArray) = ImmutableBytes(data.clone())
    }
}
