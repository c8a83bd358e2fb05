/*
 * Image hint values: a width and a height fixed at construction.
 */
package imaging

class ImageHints(type: Int, val width: Int, val height: Int)
