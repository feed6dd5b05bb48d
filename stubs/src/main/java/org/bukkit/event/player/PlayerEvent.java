// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** What happens to a player; the server drops a cancelled chat line or command. */
public abstract class PlayerEvent {

	private final Player player;
	private boolean cancelled;

	protected PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Every event here can be cancelled; Bukkit's join and quit events cannot.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
