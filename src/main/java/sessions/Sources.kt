package sessions

// Supplied by the program; the sessions classes only hold them.
interface SessionConfig

interface SessionDetails

interface AppInfoSource
