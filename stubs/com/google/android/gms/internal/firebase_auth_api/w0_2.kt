// Stands in for the Firebase Auth API's response marker type.
package com.google.android.gms.internal.firebase_auth_api

interface w0_2
