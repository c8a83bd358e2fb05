package measurement

/** Where a consent setting came from; code is its character in the consent-source string. */
enum class ConsentSource(val code: Char) {
    UNSET('0'),
    API('1'),
    MANIFEST('2'),
    INITIALIZATION('3'),
    TCF('4'),
}
