package i5

import app.sharing.MultiTaskHandler

// The crash-report queue and the transport that sends its reports.
class ReportQueue(val transport: MultiTaskHandler)
