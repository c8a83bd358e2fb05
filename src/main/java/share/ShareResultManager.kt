package share

import channel.CallResult
import java.util.concurrent.atomic.AtomicBoolean

// Holds the share call's waiting result and whether it has been answered.
class ShareResultManager {
    val callbackFlag = AtomicBoolean(false)
    var pendingResult: CallResult? = null
}
