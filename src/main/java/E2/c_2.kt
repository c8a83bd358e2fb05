package E2

class c_2(private val kind: Int)
