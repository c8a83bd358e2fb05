package viewscan

import android.app.Activity
import java.lang.ref.WeakReference

// Scans an activity's views for click tracking when ActionRunnable(scanner, 11) runs.
class ViewScanner(val activityReference: WeakReference<Activity>)
