package b5

// The crash-reporting core and its controller.
class CrashReportingCore(val controller: CrashController)
