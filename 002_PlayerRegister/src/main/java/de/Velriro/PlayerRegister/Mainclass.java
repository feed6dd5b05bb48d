/*
 * A Bukkit plugin that keeps four YAML files in its plugin folder: options, messages, a list of
 * players who have joined (Players.yml) and the register (RegistredPlayers.yml). Both player files
 * store names in numbered slot sections keyed "&<n>.<name>", with the name as the value and n
 * running from 1 to maxplayersinplayersyml. On a first join, a player takes the lowest free
 * Players.yml slot. Unless registerbyadmin is set, they also take a register slot; with it set,
 * they stay in the in-memory unregistered list until the register command is run on them. The chat
 * and command listeners look the sender up in the register slots and, when registerbyadmin is on,
 * cancel the event for anyone not found.
 */
package de.Velriro.PlayerRegister;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Mainclass extends JavaPlugin implements Listener {

	/**
	 * Online players who joined while registerbyadmin was on and had no register slot. onJoin adds
	 * them; register and onQuit remove them. The register command checks membership in this list,
	 * not the file.
	 */
	public ArrayList<Player> unregistered = new ArrayList<Player>();

	/**
	 * All four files are resolved and loaded when the plugin object is built, before onEnable. A
	 * file that is absent then loads as a blank configuration and only gets its defaults in
	 * startcfg.
	 */
	File file = new File("plugins//" + this.getDescription().getName(),
			"RegistredPlayers.yml");
	/**
	 * A player counts as registered only if some slot &1..&max holds a key equal to their name.
	 */
	public YamlConfiguration registred = YamlConfiguration
			.loadConfiguration(file);

	File file2 = new File("plugins//" + this.getDescription().getName(),
			"Players.yml");
	/**
	 * onJoin uses this only to decide whether a join is the player's first.
	 */
	public YamlConfiguration players = YamlConfiguration
			.loadConfiguration(file2);

	File file3 = new File("plugins//" + this.getDescription().getName(),
			"options.yml");
	public YamlConfiguration options = YamlConfiguration
			.loadConfiguration(file3);

	File file4 = new File("plugins//" + this.getDescription().getName(),
			"messages.yml");
	public YamlConfiguration msgs = YamlConfiguration.loadConfiguration(file4);

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		registerCommands();
		System.out.println(this.getDescription().getName() + " enabled");
		// Creates the data files if absent and writes any missing option and message keys with
		// their default values.
		startcfg();
	}

	public void onDisable() {
		super.onDisable();
		System.out.println(this.getDescription().getName() + " disabled");
	}

	/**
	 * Message texts are read from messages.yml on every call, with & colour codes translated.
	 * Every path returns true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		String prefix = ChatColor.translateAlternateColorCodes('&',
				msgs.getString("prefix"));
		String perm = ChatColor.translateAlternateColorCodes('&',
				options.getString("permissionprefix"));
		String nopermission = prefix + ChatColor.translateAlternateColorCodes(
				'&', msgs.getString("nopermission"));
		String noplayer = prefix + ChatColor.translateAlternateColorCodes(
				'&', msgs.getString("noplayer"));
		String playernotonline = prefix + ChatColor
				.translateAlternateColorCodes('&',
						msgs.getString("playernotonline"));

		// Only the one-argument form is handled. For a player, the <prefix>list permission is
		// checked before the argument, so a player without it gets the no-permission text even for
		// an unknown argument. The console is never permission-checked.
		if ((cmd.getName().equalsIgnoreCase("unregistred")) && (args.length == 1)) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (p.hasPermission(perm + "list")) {
					if (args[0].equalsIgnoreCase("list")) {
						p.sendMessage(prefix + "§aUnregistred players:");
						for (Player pe : unregistered) {
							p.sendMessage(prefix + "§6" + pe.getName());
						}
					}
				}else{
					p.sendMessage(nopermission);
				}
			}else{
				if(args[0].equalsIgnoreCase("list")){
					sender.sendMessage(prefix + "§aUnregistred players:");
					for (Player pe : unregistered) {
						sender.sendMessage(prefix + "§6" + pe.getName());
					}
				}
			}
		}

		if (cmd.getName().equalsIgnoreCase("register")) {
			if(sender instanceof Player){
				Player p = (Player) sender;
				if(p.hasPermission(perm + "register")){
					if(args.length == 1){
						boolean userRegistred;
							if(Bukkit.getPlayer(args[0]) != null){
								Player target = Bukkit.getPlayer(args[0]);
								// A target who is not in unregistered is reported as already
								// registered. This includes anyone who joined while
								// registerbyadmin was off.
								if(!unregistered.contains(target)){
									userRegistred = true;
								}else{
									userRegistred = false;
								}
								
								if(userRegistred == false){
									//Register player
									int blocker = options.getInt("maxplayersinplayersyml");
									int i = 0;
						// Counting down and overwriting i leaves the smallest free number. With
						// max 15 and sections &1, &2 and &4 present, i ends at 3. If all 15 exist,
						// erstes stays false.
						boolean erstes = false;
						// lowest slot number that has no section yet
						for (int x = blocker; x >= 1; x--) {
							if (registred.contains("&" + x)) {
							} else {
								erstes = true;
								i = x;
							}
						}
						// true if the player is missing from at least one slot
						boolean namemissing = false;
						// Slot i has no section, so its name key is missing too. namemissing
						// therefore always ends equal to erstes, and the branch below turns only
						// on whether a free slot was found.
						if (erstes == true) {
							for (int y = blocker; y >= 1; y--) {
								if (registred.contains("&" + y + "." + target.getName())) {

								} else {
									namemissing = true;
								}
							}
						}
						if (namemissing == true) {
							// Writes e.g. &3.Steve: Steve, then saves. The target leaves
							// unregistered only if the save succeeds.
							registred.set("&" + i + "." + target.getName(), target.getName());
							try {
								registred.save(file);
								unregistered.remove(target);
								p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("registerplayer")).replace("[Player]", target.getName()));
								target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playerregistred")));
							} catch (IOException e) {
								// On a failed save, the whole new section &i is dropped from
								// memory, and the target stays unregistered.
								registred.set("&" + i, null);
								e.printStackTrace();
							}
						} else {
							p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("maxplayersreached")));
						}
						return true;
									//Registered
								}else{
									p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playeralreadyregistred")).replace("[Player]", target.getName()));
								}
				}else{
					p.sendMessage(playernotonline.replace("[Player]", args[0]));
				}
			}
				}else{
					p.sendMessage(nopermission);
				}
			}else{
				// The console path repeats the player path step for step, without the permission
				// check, and replies to the sender.
				if(args.length == 1){
					boolean userRegistred;
						if(Bukkit.getPlayer(args[0]) != null){
							Player target = Bukkit.getPlayer(args[0]);
							if(!unregistered.contains(target)){
								userRegistred = true;
							}else{
								userRegistred = false;
							}
							
							if(userRegistred == false){
								//Register player
								int blocker = options.getInt("maxplayersinplayersyml");
								int i = 0;
					boolean erstes = false;
					// lowest slot number that has no section yet
					for (int x = blocker; x >= 1; x--) {
						if (registred.contains("&" + x)) {
						} else {
							erstes = true;
							i = x;
						}
					}
					
					// true if the player is missing from at least one slot
					boolean namemissing = false;
					
					if (erstes == true) {
						for (int y = blocker; y >= 1; y--) {
							if (registred.contains("&" + y + "." + target.getName())) {

							} else {
								namemissing = true;
							}
						}
					}

					if (namemissing == true) {
						registred.set("&" + i + "." + target.getName(), target.getName());
						try {
							registred.save(file);
							unregistered.remove(target);
							sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("registerplayer")).replace("[Player]", target.getName()));
							target.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playerregistred")));
						} catch (IOException e) {
							registred.set("&" + i, null);
							e.printStackTrace();
						}
					} else {
						sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("maxplayersreached")));
					}
					return true;
								//Registered
							}else{
								sender.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playeralreadyregistred")).replace("[Player]", target.getName()));
							}
			}else{
				sender.sendMessage(playernotonline.replace("[Player]", args[0]));
			}
		}
			}
		}
		return true;
	}

	public void registerCommands() {
		CMDplayerregister cCMDplayerregister = new CMDplayerregister(this);
		getCommand("playerregister").setExecutor(cCMDplayerregister);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChat(PlayerChatEvent e) {
		String prefix = ChatColor.translateAlternateColorCodes('&',
				msgs.getString("prefix"));
		Player p = e.getPlayer();
		boolean registed = false;
		// Only slots 1 to the current maxplayersinplayersyml are checked, so a name stored in a
		// higher slot after that option is lowered counts as unregistered.
		for(int y = 1; y <= options.getInt("maxplayersinplayersyml"); y++){
			if(registred.contains("&" + y + "." + p.getName())){
				registed = true;
			}
		}
		if(registed == false){
			// With registerbyadmin off, chat passes even without a register entry.
			if(options.getBoolean("registerbyadmin")){
				e.setCancelled(true);
				if(options.getBoolean("sendcancelledmessage")){
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("eventcancelledbecausenotregistred")));
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e) {
		String prefix = ChatColor.translateAlternateColorCodes('&',
				msgs.getString("prefix"));
		Player p = e.getPlayer();
		boolean registed = false;
		for(int y = 1; y <= options.getInt("maxplayersinplayersyml"); y++){
			if(registred.contains("&" + y + "." + p.getName())){
				registed = true;
			}
		}
		if(registed == false){
			if(options.getBoolean("registerbyadmin")){
				e.setCancelled(true);
				if(options.getBoolean("sendcancelledmessage")){
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("eventcancelledbecausenotregistred")));
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		String prefix = ChatColor.translateAlternateColorCodes('&',
				msgs.getString("prefix"));
		Player p = e.getPlayer();
		/* playerfile splot */
		int blocker = options.getInt("maxplayersinplayersyml");
		int i = 0;
		// is the player already listed in any slot?
		boolean vorhanden = false;
		for (int y = blocker; y >= 1; y--) {
			if (players.contains("&" + y + "." + p.getName())) {
				vorhanden = true;
			}
		}

		if (vorhanden == false) {
			boolean erstes = false;
			// lowest slot number that has no section yet
			for (int x = blocker; x >= 1; x--) {
				if (players.contains("&" + x)) {

				} else {
					i = x;
					erstes = true;
				}
			}

			// With no free Players.yml slot, the player is neither recorded nor auto-registered;
			// only the optional max-players message is sent.
			if (erstes == true) {
				players.set("&" + i + "." + p.getName(), p.getName());
				try {
					// Unlike the register command, a failed save here leaves the new entry in
					// memory.
					players.save(file2);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				if (!options.getBoolean("registerbyadmin")) {
					// The registered message is sent before a register slot is looked for. It is
					// sent even when the register is full and the player is not added.
					if (options.getBoolean("sendregistredmessage")) {
						p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playerregistred")));
					}
					/* registredplayer splot */
					
			int freeslot = 0;
			boolean freeslotexists = false;
				// lowest slot number that has no section yet
				for (int x = blocker; x >= 1; x--) {
					if (registred.contains("&" + x)) {

					} else {
						freeslot = x;
						freeslotexists = true;
					}
				}

				// true if the player is missing from at least one slot
				boolean namemissing = false;
				if (freeslotexists == true) {
					for (int y = blocker; y >= 1; y--) {
						if (registred.contains("&" + y + "." + p.getName())) {

						} else {
							namemissing = true;
						}
					}
				}

				// Same slot search as the register command, writing e.g. &5.Alex: Alex into the
				// register.
				if (namemissing == true) {
					registred.set("&" + freeslot + "." + p.getName(), p.getName());
					try {
						registred.save(file);
					} catch (IOException ed) {
						ed.printStackTrace();
					}
				}
					/* registredplayer splot END */
				}
			} else {
				if (options.getBoolean("sendmaxplayersmessage")) {
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("maxplayersreached")));
				}
			}
		}

		// This runs on every join, not just the first. The local flag shadows the register field,
		// hence this.registred.
		if (options.getBoolean("registerbyadmin")) {
			boolean registred = false;
			for(int y = 1; y <= blocker; y++){
				if (this.registred.contains("&" + y + "." + p.getName())){
					registred=true;
				}
			}
			if(registred == false){
				unregistered.add(p);
				if(options.getBoolean("sendwarnnotregistred")){
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("stillnotregistred")));
				}
			}
		}
					
		/*playerfile splot END*/
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Removes one occurrence, keeping unregistered limited to players currently online.
		unregistered.remove(e.getPlayer());
	}

	/**
	 * Keys already present in options.yml and messages.yml keep their values. copyDefaults makes
	 * the save write only the missing keys with their defaults.
	 */
	public void startcfg() {
		if (!file3.exists()) {
			try {
				file3.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		options.addDefault("maxplayersinplayersyml", 15);
		options.addDefault("permissionprefix", "playerregister.");
		options.addDefault("sendregistredmessage", true);
		options.addDefault("sendmaxplayersmessage", false);
		options.addDefault("registerbyadmin", true);
		options.addDefault("sendcancelledmessage", true);
		// registerbyadmin gets the same default a second time, which changes nothing.
		options.addDefault("registerbyadmin", true);
		options.addDefault("sendwarnnotregistred", true);
		options.options().copyDefaults(true);

		try {
			options.save(file3);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!file4.exists()) {
			try {
				file4.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		msgs.addDefault("prefix", "&7[&6Player&8Register&7] &6");
		msgs.addDefault("nopermission", "&4You have no permissions");
		msgs.addDefault("noplayer", "&cYou must be a player for doing that");
		msgs.addDefault("playernotonline", "&cPlayer &6[Player] &cis offline");
		msgs.addDefault("maxplayersreached",
				"&cThe maximum of registred players is reached");
		msgs.addDefault("playerregistred", "&aYou are registred now");
		msgs.addDefault("playeralreadyregistred", "&cYou are already registred");
		msgs.addDefault("eventcancelledbecausenotregistred", "&cYou are not registred");
		msgs.addDefault("stillnotregistred", "&cYou are still not registred");
		// This second default for playeralreadyregistred replaces the one three lines above. The
		// default text is therefore the one with the [Player] placeholder, which the register
		// command fills in.
		msgs.addDefault("playeralreadyregistred", "&cPlayer &6[Player] &cis already registred");
		msgs.addDefault("registerplayer", "&aPlayer &6[Player] &ais now registred");
		msgs.options().copyDefaults(true);

		try {
			msgs.save(file4);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Players.yml is only created here; onJoin writes its contents.
		if (!file2.exists()) {
			try {
				file2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// Writes the register back as loaded.
			registred.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
