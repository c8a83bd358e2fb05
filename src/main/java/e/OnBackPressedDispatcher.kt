package e

import android.window.OnBackInvokedDispatcher

// The back-pressed dispatcher; on API 33 and above it works through the window's back-invoked dispatcher.
class OnBackPressedDispatcher {
    var invokedDispatcher: OnBackInvokedDispatcher? = null

    fun setOnBackInvokedDispatcher(invoker: OnBackInvokedDispatcher) {
        invokedDispatcher = invoker
    }
}
