// Stands in for Play services' GoogleApi.Settings (common.api.h) default client settings.
package com.google.android.gms.common.api

class h_2 {
    companion object {
        @JvmField val c = h_2()
    }
}
