package references

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

// An instance's weak reference, queued on the tracker's referenceQueue once the instance is collected.
class TrackedReference(referent: Any, queue: ReferenceQueue<Any>) : WeakReference<Any>(referent, queue)
