// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
