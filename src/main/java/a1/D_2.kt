package a1

// A seek map.
interface D_2
