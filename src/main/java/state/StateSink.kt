package state

import java.util.function.Consumer
import java.util.function.Supplier

// Pairs a state source with the consumer of its current state.
class StateSink(val source: Supplier<*>, val receiver: Consumer<Any?>)
