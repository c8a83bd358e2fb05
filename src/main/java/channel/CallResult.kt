package channel

// The result of a method call.
interface CallResult {
    fun success(result: Any?)
}
