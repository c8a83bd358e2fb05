/*
 * Only holds the EditText it was created with.
 */
package text

import android.widget.EditText

class EmojiEditHelper(val editText: EditText)
