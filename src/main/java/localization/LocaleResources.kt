package localization

import android.content.Context
import app.handler.PluginHandler
import config.ChannelBinding
import java.util.Locale

// The localization plugin; it registers its string lookup as the handler of the localization channel.
class LocaleResources(val context: Context, channel: ChannelBinding) {
    init {
        channel.delegate = PluginHandler(this, 5)
    }

    companion object {
        // "zh_Hant_TW" or "en-US": the language, then an optional 4-letter script and a 2-3 letter region.
        fun localeFromString(s: String): Locale {
            val parts = s.replace('_', '-').split('-')
            val builder = Locale.Builder().setLanguage(parts[0])
            var i = 1
            if (parts.size > i && parts[i].length == 4) builder.setScript(parts[i++])
            if (parts.size > i && parts[i].length in 2..3) builder.setRegion(parts[i])
            return builder.build()
        }
    }
}
