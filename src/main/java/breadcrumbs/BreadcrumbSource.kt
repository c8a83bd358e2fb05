/*
 * Registers a BreadcrumbHandler with a source; one method, no return value.
 */
package breadcrumbs

import crash.BreadcrumbHandler

interface BreadcrumbSource {
    fun registerHandler(handler: BreadcrumbHandler)
}
