package y0

fun interface f_2 {
    fun accept(value: Any?)
}
