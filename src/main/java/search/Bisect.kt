package search

object Bisect {
    // The first index whose element is at or above value; past the end, array.size (or the last index when stayInBounds).
    fun ceilingIndex(array: LongArray, value: Long, stayInBounds: Boolean): Int {
        var low = 0
        var high = array.size
        while (low < high) {
            val mid = (low + high) ushr 1
            if (array[mid] < value) low = mid + 1 else high = mid
        }
        return if (stayInBounds) minOf(low, array.size - 1) else low
    }
}
