// Stands in for the measurement SDK's internal.measurement.T6; only held.
package com.google.android.gms.internal.measurement

class T6_2
