package remote

import android.os.IBinder
import client.GmsClient

/** A client over the bound binder of the service named by descriptor; null while not connected. */
class RemoteClient(private val binder: IBinder?, private val descriptor: String) : GmsClient() {
    override fun getService(): Any? = RemoteServiceProxy(binder ?: throw IllegalStateException("Not connected"), descriptor)
}
