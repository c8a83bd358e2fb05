package v0

// A media format.
class o_2
