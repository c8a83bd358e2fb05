package app.sharing

import android.content.Context
import android.content.pm.PackageManager
import core.CoreApp

class MessagingMetadata(private val context: Context) {
    // The installed Play services version code, or -1 without it.
    fun gmsVersionCode(): Int = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0).longVersionCode.toInt()
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }

    companion object {
        // The project number: the second field of the app id "1:<number>:android:<hash>".
        fun defaultSenderId(app: CoreApp): String = app.options.applicationId.split(":")[1]
    }
}
