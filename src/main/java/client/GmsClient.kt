package client

/** A Play-services API client; hands out its connected service proxy. */
abstract class GmsClient {
    abstract fun getService(): Any?
}
