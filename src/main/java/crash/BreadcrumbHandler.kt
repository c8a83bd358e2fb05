/*
 * Wraps a CrashCore reference, exposed as core, and holds nothing else.
 */
package crash

class BreadcrumbHandler(val core: CrashCore)
