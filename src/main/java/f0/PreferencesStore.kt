/*
 * Holds one Jetpack DataStore of Preferences and exposes it unchanged.
 */
package f0

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class PreferencesStore(val dataStore: DataStore<Preferences>)
