package U2

// The login logger, logging through its internal events logger.
class LoginLogger(val eventsLogger: InternalEventsLogger)
