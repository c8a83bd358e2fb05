package C0

// A video decoder's counters; they are read and updated under the instance's lock.
class DecoderCounters
