package b5

// The crash-reporting core and its controller (h).
class v_2(val h: p_2)
