package C0

// Hears the player's renderers on behalf of the player.
class PlayerComponentListener(val player: PlayerImpl)
