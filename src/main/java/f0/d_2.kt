package f0

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class d_2(val a: DataStore<Preferences>)
