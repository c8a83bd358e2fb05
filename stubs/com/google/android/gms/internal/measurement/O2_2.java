// Stands in for the Play-services measurement flag set's source holder.
package com.google.android.gms.internal.measurement;

public final class O2_2 {
    // Set by the app to point the flags at a source; flags bind it when first created.
    public source.FlagSource b;
}
