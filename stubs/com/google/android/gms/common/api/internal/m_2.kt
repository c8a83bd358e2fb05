// Stands in for the Play-services remote call contract: run once the API client is connected.
package com.google.android.gms.common.api.internal

interface m_2 {
    fun A(client: Any?, completion: Any?)
}
