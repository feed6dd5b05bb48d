// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml; the plug-in runs it until another executor is set. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, CommandExecutor executor) {
		super(name);
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// This stub has no permission test and no usage message, unlike Bukkit.
		return executor.onCommand(sender, this, label, args);
	}
}
