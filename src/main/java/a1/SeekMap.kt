package a1

// A seek map.
interface SeekMap
