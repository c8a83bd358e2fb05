package d5

object ValueSanitizer {
    // Trims value, then cuts it to maxLength characters.
    fun sanitize(maxLength: Int, value: String?): String? = value?.trim()?.take(maxLength)
}
