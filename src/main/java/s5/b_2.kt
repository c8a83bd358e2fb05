package s5

fun interface b_2 {
    fun a(event: a_2)
}
