/*
 * Gives every new thread the same name and runs the given Runnable on it.
 */
package threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(r, name)
}
