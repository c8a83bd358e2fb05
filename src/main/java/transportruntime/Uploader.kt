package transportruntime

// Uploads every stored event of the context to its backend at once; attemptNumber counts the tries.
fun interface Uploader {
    fun upload(context: TransportContextInfo, attemptNumber: Int)
}
