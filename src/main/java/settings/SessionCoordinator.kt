/*
 * Groups five collaborators as read-only properties without calling any of them, and
 * SessionDatastore, EventPublisher and SettingsRepository declare no members.
 */
package settings

import installations.InstallationIdSource
import sessions.AppInfoSource
import sessions.SessionDetails

class SessionCoordinator(
    val details: SessionDetails,
    val installations: InstallationIdSource,
    val appInfo: AppInfoSource,
    val datastore: SessionDatastore,
    val publisher: EventPublisher,
)

// Supplied by the program; only held.
interface SessionDatastore

interface EventPublisher

interface SettingsRepository
