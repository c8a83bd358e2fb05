package threading

import android.os.Build

object PlaybackUtil {
    val deviceName: String = Build.DEVICE
}
