package cast

import android.os.IBinder
import binder.BaseProxy
import client.GmsClient

// The Cast API whose calls PluginHandler kind 2 carries.
class CastRemoteApi

// The Cast service client over its bound binder.
class CastClientImpl(private val binder: IBinder?) : GmsClient() {
    override fun getService(): Any? = CastServiceProxy(binder ?: throw IllegalStateException("Not connected"))
}

class CastServiceProxy(remote: IBinder) : BaseProxy(remote, "com.google.android.gms.cast.internal.ICastService")
