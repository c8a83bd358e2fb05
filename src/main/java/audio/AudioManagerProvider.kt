/*
 * Gets AudioManager from the application context; throws NullPointerException if absent.
 */
package audio

import android.content.Context
import android.media.AudioManager

object AudioManagerProvider {
    fun get(context: Context) = context.applicationContext.getSystemService(AudioManager::class.java)!!
}
