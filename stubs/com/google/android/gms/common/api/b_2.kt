// Stands in for Play services' Api.ApiOptions.NoOptions (common.api.b), the "no options" value.
package com.google.android.gms.common.api

class b_2 {
    companion object {
        @JvmField val v = b_2()
    }
}
