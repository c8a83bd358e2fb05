package C0

// Hears the player's renderers on behalf of the player `a`.
class PlayerComponentListener(val a: PlayerImpl)
