/*
 * A BaseProxy over the given binder and descriptor that adds nothing.
 */
package remote

import android.os.IBinder
import binder.BaseProxy

class RemoteServiceProxy(remote: IBinder, descriptor: String) : BaseProxy(remote, descriptor)
