/*
 * isSensitive masks a TextView's inputType into its class and variation bits and decides by the
 * class. Any phone field counts, a text field counts when its variation is in TEXT_VARIATIONS, and
 * a number field counts only as a number password. Every other view or input class is not
 * sensitive.
 */
package privacy

import android.text.InputType
import android.view.View
import android.widget.TextView

// Text fields for passwords, e-mail and postal addresses, names or phone numbers.
object SensitiveViews {
    private val TEXT_VARIATIONS = setOf(
        InputType.TYPE_TEXT_VARIATION_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
        InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
    )

    fun isSensitive(view: View): Boolean {
        if (view !is TextView) return false
        val variation = view.inputType and InputType.TYPE_MASK_VARIATION
        return when (view.inputType and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_PHONE -> true
            InputType.TYPE_CLASS_TEXT -> variation in TEXT_VARIATIONS
            InputType.TYPE_CLASS_NUMBER -> variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
            else -> false
        }
    }
}
