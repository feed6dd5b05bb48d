// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}

	/** An op has every permission, others have none. */
	public boolean hasPermission(String permission) {
		// The permission is ignored; Bukkit also weighs permission defaults and grants.
		return Bukkit.getServer().isOp(name);
	}
}
