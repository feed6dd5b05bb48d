// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends PlayerEvent {

	public PlayerChatEvent(Player player) {
		super(player);
	}
}
