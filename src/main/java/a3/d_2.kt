package a3

// A send priority.
enum class d_2 { DEFAULT, HIGHEST }
