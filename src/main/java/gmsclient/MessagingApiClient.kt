package gmsclient

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi

// The messaging API client held by the kind-0 handler.
class MessagingApiClient(val context: Context, val activity: Activity?, val api: Any, val options: Api.ApiOptions.NoOptions, val settings: GoogleApi.Settings) {
    companion object {
        val apiDescriptor: Any = "Cloud Messaging.API"
    }
}
