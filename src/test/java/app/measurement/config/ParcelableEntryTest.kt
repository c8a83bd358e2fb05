package app.measurement.config

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import writer.ParcelWriter

@RunWith(RobolectricTestRunner::class)
class ParcelableEntryTest {
    private fun read(parcel: Parcel): List<Any?> {
        parcel.setDataPosition(0)
        val e = ParcelableEntry.CREATOR.createFromParcel(parcel)
        return listOf(e.name, e.timestamp, e.count)
    }

    // PE-01..PE-03: writeToParcel and CREATOR round-trip an entry; unknown fields (short and long
    // header) are skipped, a missing one keeps its default, and reading stops at the object's end
    @Test
    fun roundTrips() {
        val parcel = Parcel.obtain()
        ParcelableEntry("flags", 1700000000123L, 42).writeToParcel(parcel, 0)
        assertEquals(listOf("flags", 1700000000123L, 42), read(parcel))

        parcel.setDataPosition(0)
        val start = ParcelWriter.beginObjectHeader(parcel, 20293)
        ParcelWriter.writeHeader(parcel, 9, 4)
        parcel.writeInt(-1)
        ParcelWriter.writeString(parcel, 7, "x")
        ParcelWriter.writeString(parcel, 1, "n")
        ParcelWriter.writeHeader(parcel, 3, 4)
        parcel.writeInt(3)
        ParcelWriter.finishObjectHeader(parcel, start)
        parcel.writeInt(77)
        assertEquals(listOf("n", 0L, 3), read(parcel))
        assertEquals(77, parcel.readInt())
    }
}
