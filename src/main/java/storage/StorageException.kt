package storage

open class StorageException(message: String?) : Exception(message)
