// Stand-in for a Minecraft server, written for PlayerRegister: it loads the plug-ins and lets a person
// play their players at its console, and does nothing else of a server (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> online = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final CommandSender console = System.out::println;

	public Server() {
		Bukkit.server = this;
	}

	/** Loads every plugins/*.jar of the working folder, then reads the console until stop or end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The online player of that name, or null. */
	public Player getPlayer(String name) {
		// Exact names only; Bukkit's getPlayer also matches the start of a name.
		return online.get(name);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	/** Loads and enables the plug-in of a jar or classes folder, as its plugin.yml names it. */
	public void load(File plugin) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { plugin.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		new File("plugins", description.getName()).mkdirs();
		JavaPlugin main = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugins.add(main);
		main.onEnable();
	}

	/** Runs the console's lines until stop or end of input, then disables the plug-ins. */
	public void run(BufferedReader input) throws IOException {
		for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
			String[] words = line.split(" ", 2);
			if (line.isBlank()) {
				continue;
			} else if (words[0].equals("join") && words.length == 2) {
				// An online name keeps its Player and fires the join event again, which a real
				// server never allows.
				Player player = online.computeIfAbsent(words[1], Player::new);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit") && words.length == 2 && online.containsKey(words[1])) {
				pluginManager.callEvent(new PlayerQuitEvent(online.remove(words[1])));
			} else if (words[0].equals("op") && words.length == 2) {
				ops.add(words[1]);
			} else if (words[0].endsWith(":") && words.length == 2) {
				chat(words[0].substring(0, words[0].length() - 1), words[1]);
			} else {
				dispatch(console, line);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** A line that starts with / is the player's command, any other is chat. */
	private void chat(String name, String text) {
		Player player = online.get(name);
		if (player == null) {
			System.out.println(name + " is not online");
		} else if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				dispatch(player, text.substring(1));
			}
		} else {
			PlayerChatEvent event = new PlayerChatEvent(player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				System.out.println("<" + name + "> " + text);
			}
		}
	}

	/** Runs "label args..." with the plug-in command of that label. */
	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command");
	}
}
