package C0

// A record the video renderer hands to the player component.
class RendererRecord
