package ttml

import android.text.TextPaint
import android.text.style.CharacterStyle

// Marks text (such as ruby text) that is taken out of the cue.
class RemovableSpan : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {}
}
