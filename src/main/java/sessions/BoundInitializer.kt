/*
 * A no-argument function that casts target to MultiTaskHandler and its primary to Context, then
 * appends ".flutter.share_provider" to the package name.
 */
package sessions

import android.content.Context
import app.sharing.MultiTaskHandler

class BoundInitializer(private val target: Any?, private val kind: Int) : () -> Any? {
    // Kind 3: the share provider's authority.
    override fun invoke(): Any? = ((target as MultiTaskHandler).primary as Context).packageName + ".flutter.share_provider"
}
