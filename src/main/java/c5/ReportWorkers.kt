package c5

// The crash reporter's workers.
class ReportWorkers(val worker: Worker)
