package d5

object e_2 {
    // Trims value, then cuts it to maxLength characters.
    fun a(maxLength: Int, value: String?): String? = value?.trim()?.take(maxLength)
}
