// Stands in for the Play-services measurement test flag set.
package com.google.android.gms.internal.measurement;

public final class S1_2 {
    public static final F2_2 a = new F2_2(6);
}
