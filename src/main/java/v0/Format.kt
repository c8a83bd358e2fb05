package v0

// A media format.
class Format
