/*
 * Gives an activity a LifecycleRegistry. It also lets a back-pressed dispatcher pick up the
 * window's back-invoked dispatcher once the activity is created.
 */
package e

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

// An activity with a lifecycle.
open class ComponentActivity : Activity(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ON_CREATE event follows super.onCreate, so observers see an activity that is already
        // created.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    companion object {
        // Once the activity is created, the dispatcher gets its back-invoked dispatcher (API 33 and above).
        @JvmStatic
        fun addObserverForBackInvoker(activity: ComponentActivity, dispatcher: OnBackPressedDispatcher) {
            // LifecycleRegistry replays past events to a new observer, so an observer added after
            // onCreate still receives ON_CREATE.
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
                    dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
                }
            })
        }
    }
}
