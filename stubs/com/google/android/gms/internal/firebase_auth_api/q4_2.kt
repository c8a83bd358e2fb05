// Stands in for Firebase Auth's locale helper (firebase_auth_api.q4).
package com.google.android.gms.internal.firebase_auth_api

import java.util.Locale

class q4_2 {
    companion object {
        @JvmStatic
        fun o(): String = Locale.getDefault().toLanguageTag()
    }
}
