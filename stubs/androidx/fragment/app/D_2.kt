// Stands in for androidx.fragment.app.FragmentActivity: an activity with a lifecycle that hosts fragments.
package androidx.fragment.app

open class D_2 : e.ComponentActivity()
