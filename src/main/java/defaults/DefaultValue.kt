/*
 * Holds a single integer code, fixed at construction.
 */
package defaults

class DefaultValue(val code: Int)
