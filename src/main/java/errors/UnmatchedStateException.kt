package errors

/** A state update met a stored value that matches no known state. */
class UnmatchedStateException : RuntimeException()
