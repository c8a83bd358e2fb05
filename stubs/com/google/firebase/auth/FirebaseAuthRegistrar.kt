// Stands in for Firebase Auth's component registrar: hands the container's instances for the auth component's keys on.
package com.google.firebase.auth

import components.DependencySource
import components.QualifiedKey

class FirebaseAuthRegistrar {
    companion object {
        @JvmStatic
        fun `_lambda$getComponents$0`(a: QualifiedKey, b: QualifiedKey, c: QualifiedKey, d: QualifiedKey, e: QualifiedKey, container: DependencySource): Any? =
            listOf(a, b, c, d, e).map(container::get)
    }
}
