package a3

// A send priority.
enum class Priority { DEFAULT, HIGHEST }
