/*
 * Parcelable record of a name, a timestamp and a count, written as three numbered fields inside
 * one object header; finishObjectHeader closes that header using the start position.
 */
package app.measurement.config;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEntry extends parcel.BaseParcelable {
  public static final Parcelable.Creator<ParcelableEntry> CREATOR = new creator.ParcelCreator(8);
  public final String name;
  public final long timestamp;
  public final int count;

  public ParcelableEntry(String name, long timestamp, int count) {
    this.name = name;
    this.timestamp = timestamp;
    this.count = count;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = writer.ParcelWriter.beginObjectHeader(parcel, 20293);
    writer.ParcelWriter.writeString(parcel, 1, this.name);
    // Each header's last argument equals the byte size written next: 8 for the long, 4 for the
    // int.
    writer.ParcelWriter.writeHeader(parcel, 2, 8);
    parcel.writeLong(this.timestamp);
    writer.ParcelWriter.writeHeader(parcel, 3, 4);
    parcel.writeInt(this.count);
    writer.ParcelWriter.finishObjectHeader(parcel, start);
  }
}
