// Stands in for the Play-services supplier of the measurement test flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class Q1_2 {
    public static final Supplier<Object> b = () -> S1_2.a;
}
