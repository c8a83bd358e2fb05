// Stands in for share_plus's SharePlusPendingIntent: receives the app the user picked in the chooser.
package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class SharePlusPendingIntent : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        result = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)?.flattenToString() ?: ""
    }

    companion object {
        @JvmField var result = ""
    }
}
