// Stands in for the Cast SDK's internal.cast.M1: the session listener that feeds its analytics handler.
package com.google.android.gms.internal.cast

import app.sharing.MultiTaskHandler

class M1_2(@JvmField val handler: MultiTaskHandler)
