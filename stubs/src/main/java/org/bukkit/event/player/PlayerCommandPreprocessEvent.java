// Stand-in for the Bukkit API, not Bukkit itself: fired when a player types a command, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {

    public PlayerCommandPreprocessEvent(Player player) {
        super(player);
    }
}
