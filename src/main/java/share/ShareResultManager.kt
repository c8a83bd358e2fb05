package share

import android.content.Intent
import channel.CallResult
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.util.concurrent.atomic.AtomicBoolean

// Holds the share call's waiting result and whether it has been answered.
class ShareResultManager {
    val callbackFlag = AtomicBoolean(false)
    var pendingResult: CallResult? = null

    // The host's activity hands on its results: the chooser's (22643) answers the waiting call once with the app the
    // user picked ("" when none).
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != 22643) return false
        if (callbackFlag.compareAndSet(false, true)) {
            pendingResult?.success(SharePlusPendingIntent.result)
            pendingResult = null
        }
        SharePlusPendingIntent.result = ""
        return true
    }
}
