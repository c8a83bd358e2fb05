package inject

// Asks its delegate once and hands the same value out afterwards.
class CachingProducer(private val delegate: Producer) : Producer {
    @Volatile
    private var value: Any? = UNSET

    override fun get(): Any? {
        if (value === UNSET) {
            synchronized(this) {
                if (value === UNSET) value = delegate.get()
            }
        }
        return value
    }

    private companion object {
        val UNSET = Any()
    }
}
