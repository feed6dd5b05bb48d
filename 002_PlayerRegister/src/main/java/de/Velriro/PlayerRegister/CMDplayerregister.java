/*
 * Answers the playerregister command with three lines: the name and version from plugin.yml, then
 * the usage of register and unregistred list; its arguments are ignored.
 */
package de.Velriro.PlayerRegister;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CMDplayerregister implements CommandExecutor {

	private Mainclass plugin;

	public CMDplayerregister(Mainclass plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Relies on plugin.msgs being loaded and having a prefix before any command arrives; &
		// codes become § codes.
		String prefix = ChatColor.translateAlternateColorCodes('&',
				plugin.msgs.getString("prefix"));

		sender.sendMessage(prefix + "§a" + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
		sender.sendMessage(prefix + "§6/register <Player>");
		sender.sendMessage(prefix + "§6/unregistred list");
		// Returns true whatever the arguments.
		return true;
	}
}
