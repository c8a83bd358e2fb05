package sessions

import core.CoreApp
import execution.ExecutionContext
import installations.InstallationIdSource
import settings.SettingsRepository

class SessionsComponent(
    val app: CoreApp,
    val installations: InstallationIdSource,
    val settings: SettingsRepository,
    val config: SessionConfig,
    val executionContext: ExecutionContext,
) {
    companion object {
        // The component made for the app, as its other components are.
        fun forApp(app: CoreApp) = app.getComponent(SessionsComponent::class.java)
    }
}
