package c5

// The crash reporter's workers.
class e_2(val b: Worker)
