/*
 * Only holds a FrameSink as its output.
 */
package render

class RenderPipeline(val output: FrameSink)
