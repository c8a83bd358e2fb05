package gmsclient

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.api.b_2
import com.google.android.gms.common.api.h_2

// The messaging API client held by the kind-0 handler.
class MessagingApiClient(val context: Context, val activity: Activity?, val api: Any, val options: b_2, val settings: h_2) {
    companion object {
        val apiDescriptor: Any = "Cloud Messaging.API"
    }
}
