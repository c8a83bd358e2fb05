package headers

import inject.Producer

// The app component that provides the heartbeat source and the App Check provider for request headers.
class HeaderProviders(val heartbeatProvider: Producer, val appCheckProvider: Producer)
