package i5

import app.sharing.MultiTaskHandler

// The crash-report queue and the transport (h) that sends its reports.
class b_2(val h: MultiTaskHandler)
