package C0

import analytics.EventDispatcher
import threading.EventListenerSet
import v0.a0
import v0.o_2
import y0.f_2

// The player: its listeners (O), its analytics (U), the video size (I0) and format (u0) in use,
// and the component that gets the renderers' records (i0).
class PlayerImpl(val O: EventListenerSet, val U: EventDispatcher) {
    var i0: f_2? = null
    var I0: a0? = null
    var u0: o_2? = null
}
