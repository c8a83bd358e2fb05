package U2

// The login logger, logging through b.
class u_2(val b: InternalEventsLogger)
