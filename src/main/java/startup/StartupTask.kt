/*
 * Only holds a CrashReporter and has no behavior of its own.
 */
package startup

import crash.CrashReporter

class StartupTask(val reporter: CrashReporter)
