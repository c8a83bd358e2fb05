package Y0

import E0.t_2

// A video-size source that reports through h.
class c_2(val h: t_2)
