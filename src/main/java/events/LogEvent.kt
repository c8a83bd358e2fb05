package events

class LogEvent(val payload: Any?, val priority: Int, val code: Int?, val productData: ProductData?) {
    class ProductData(val value: Any?)
}
