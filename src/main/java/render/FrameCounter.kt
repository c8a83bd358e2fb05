/*
 * A mutable count of pending frames that starts at zero and has no logic.
 */
package render

class FrameCounter {
    var pendingFrames = 0
}
