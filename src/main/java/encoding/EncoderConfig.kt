package encoding

/** Writes one value through the context: a value encoder with add(value), an object encoder with add(name, value). */
typealias Encoder = (Any, JsonEncoderContext) -> Unit

class EncoderConfig(
    val objectEncoders: Map<Class<*>, Encoder>,
    val valueEncoders: Map<Class<*>, Encoder>,
    val fallbackEncoder: Encoder,
    val ignoreNullValues: Boolean,
)
