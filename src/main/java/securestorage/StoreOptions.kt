package securestorage

// The options the Dart side gave the store.
class StoreOptions(val values: Map<String, Any?>)
