package execution

// Supplied by the program; only held.
interface ExecutionContext
