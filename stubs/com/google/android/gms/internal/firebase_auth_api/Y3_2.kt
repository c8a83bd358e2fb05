// Stands in for Firebase Auth's backend api (firebase_auth_api.Y3): records each set-account-info call it is given.
package com.google.android.gms.internal.firebase_auth_api

import app.sharing.MultiTaskHandler
import auth.UserProfileRequest

class Y3_2 {
    @JvmField
    val calls = ArrayList<MultiTaskHandler>()

    companion object {
        // The reply or error of the call goes to the kind-9 handler recorded here.
        @JvmStatic
        fun v(request: UserProfileRequest, callback: z_2, errorCallback: N_2, user: i0_2, token: l0_2, api: Y3_2) {
            if (request.idToken == null) request.idToken = token.b
            api.calls.add(MultiTaskHandler(request, callback, errorCallback, user, token, api))
        }
    }
}
