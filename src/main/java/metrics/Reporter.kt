package metrics

// Supplied by the program; only held.
interface Reporter
