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
)
