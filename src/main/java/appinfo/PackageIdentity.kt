package appinfo

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

// The app's package name and the upper-case hex SHA-1 of its first signing certificate (null if unavailable).
class PackageIdentity(context: Context) {
    val packageName: String = context.packageName
    val certFingerprint: String? = try {
        val info = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        info.signingInfo?.apkContentsSigners?.firstOrNull()?.let { sig ->
            MessageDigest.getInstance("SHA-1").digest(sig.toByteArray()).joinToString("") { "%02X".format(it) }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
