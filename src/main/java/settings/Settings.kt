package settings

/** Crash-reporting settings and when they expire. */
class Settings(
    val settingsVersion: Int,
    val cacheDurationSeconds: Int,
    val expiresAtMillis: Long,
    val collectReports: Boolean,
    val collectAnrs: Boolean,
)
