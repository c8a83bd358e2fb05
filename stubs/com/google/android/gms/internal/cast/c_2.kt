// Stands in for the Cast SDK's internal.cast.c (the cast options the session analytics are made for); only held.
package com.google.android.gms.internal.cast

class c_2
