/*
 * Rebuilds a ParcelableEntry from a parcel of tagged fields. The parcel starts with an object
 * header and its size. Each field is then led by an int whose low 16 bits are the field id.
 */
package creator;

import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.config.ParcelableEntry;

/**
 * Reads the layout writer.ParcelWriter writes. Kind 8, the only one built, is a ParcelableEntry.
 */
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        // end is counted from just after the size, which is where the fields begin.
        int end = parcel.dataPosition() + size;
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header, got " + Integer.toHexString(header));
        }
        String name = null;
        long timestamp = 0;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            int fieldSize = size(parcel, field);
            switch (field & 0xFFFF) {
                case 1:
                    name = parcel.readString();
                    break;
                case 2:
                    timestamp = parcel.readLong();
                    break;
                case 3:
                    count = parcel.readInt();
                    break;
                default:
                    // Unknown fields are skipped by their size; fields that are absent keep null,
                    // 0 and 0.
                    parcel.setDataPosition(parcel.dataPosition() + fieldSize);
            }
        }
        return (T) new ParcelableEntry(name, timestamp, count);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) new ParcelableEntry[size];
    }

    private static int size(Parcel parcel, int header) {
        // A high half of 0xFFFF means the size follows as its own int; otherwise the high half is
        // the size. So 0x00040003 is field 3 with 4 bytes.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }
}
