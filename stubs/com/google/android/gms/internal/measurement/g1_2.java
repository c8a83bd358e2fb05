// Stands in for the Play-services measurement server flag set.
package com.google.android.gms.internal.measurement;

public final class g1_2 {
    public static final F2_2 a = new F2_2(80);
}
