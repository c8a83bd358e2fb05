package Q1

import android.content.Context
import java.io.File

// Kind 0: on a new background thread, copies the packaged baseline profile to ART's current profile of the app,
// once per APK version (marked in filesDir); without a packaged profile it does nothing.
class ProfileInstallTask(private val context: Context, kind: Int) : Runnable {
    override fun run() {
        Thread { install() }.start()
    }

    private fun install() {
        try {
            val version = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime.toString()
            val marker = File(context.filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat")
            if (marker.exists() && marker.readText() == version) return
            context.assets.open("dexopt/baseline.prof").use { input ->
                File("/data/misc/profiles/cur/0/${context.packageName}/primary.prof").outputStream().use { input.copyTo(it) }
            }
            marker.writeText(version)
        } catch (e: Exception) {
            // No profile, or none could be written: the app runs without it.
        }
    }
}
