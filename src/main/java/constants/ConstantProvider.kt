/*
 * A Producer whose get returns the value it was built with.
 */
package constants

import inject.Producer

class ConstantProvider(val value: Any?) : Producer {
    override fun get(): Any? = value
}
