// Stands in for the Play-services supplier of the measurement server flag set.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class e1_2 {
    public static final Supplier<Object> b = () -> g1_2.a;
}
