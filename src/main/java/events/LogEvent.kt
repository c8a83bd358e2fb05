package events

import a3.d_2

class LogEvent(val payload: Any?, val priority: d_2, val code: Int?, val productData: ProductData?) {
    class ProductData(val value: Any?)
}
