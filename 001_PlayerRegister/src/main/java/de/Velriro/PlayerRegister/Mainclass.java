/*
 * Registers each joining player once into a numbered slot in Players.yml and sends optional chat
 * messages about the result. It also creates options.yml and messages.yml with default settings
 * and texts on enable. The three YAML configurations are loaded when the plugin object is built
 * and then shared by the enable step, the command handler and the join listener. onEnable must run
 * startcfg before any join, so that the message and option keys already have defaults when onJoin
 * reads them.
 */
package de.Velriro.PlayerRegister;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Mainclass extends JavaPlugin implements Listener{
	
	int g;
	
	//ArrayList
	public ArrayList<Player> cmdspectator = new ArrayList<>();
	public ArrayList<Player> cmdinvis = new ArrayList<>();
	
	//HashMap
	public HashMap<String, String> cmdblocked = new HashMap<String, String>();
	
	//Players.yml
	File file2 = new File("plugins//" + getDescription().getName(), "Players.yml");
	/**
	 * Each slot is a section named "&" followed by its number, and it holds one key per player
	 * name. If the file is missing at load time, the configuration simply starts empty.
	 */
	public YamlConfiguration players = YamlConfiguration.loadConfiguration(file2);
	
	//options.yml
	File file3 = new File("plugins//" + getDescription().getName(), "options.yml");
	public YamlConfiguration options = YamlConfiguration.loadConfiguration(file3);

	//messages.yml
	File file4 = new File("plugins//" + getDescription().getName(), "messages.yml");
	public YamlConfiguration msgs = YamlConfiguration.loadConfiguration(file4);
	
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		registerCommands();
	
		System.out.println(getDescription().getName() + " enabled");
		// This runs after the listener is registered, but still inside onEnable, so the defaults
		// are in place before the server delivers any join event.
		startcfg();
	}
	
	@Override
	public void onDisable(){
		super.onDisable();
	
		System.out.println(getDescription().getName() + " disabled");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String prefix = ChatColor.translateAlternateColorCodes('&', msgs.getString("prefix"));
		
		String perm = ChatColor.translateAlternateColorCodes('&', options.getString("permissionprefix"));
		
		String nopermission = prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("nopermission"));
		String noplayer = prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("noplayer"));
		String playernotonline = prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playernotonline"));
		
		
		return true;
	}
	
	public void registerCommands(){
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		String prefix = ChatColor.translateAlternateColorCodes('&', msgs.getString("prefix"));
		Player p = e.getPlayer();
		// The slot count: only slots 1 up to this value are searched or filled. A value of 0 or
		// less skips both loops, so every new player gets the maximum-reached branch.
		int blocker = options.getInt("maxplayersinplayersyml");
		int freeslot = 0;
		boolean nameexistend = false;
		boolean freeslotexists = false;
		
		for(int i = blocker;i>=1;i--){
			if(players.contains("&" + i + "." + p.getName()) == true){
				nameexistend = true;
			}
		}
		
		if(nameexistend == false){
			// picks the lowest unused slot number
			for(int j = blocker;j>=1;j--){
				if(players.contains("&" + j) == false){
					freeslot = j;
					freeslotexists = true;
				}
			}
			
			if(freeslotexists == true){
				// For a player named Steve in slot 3 this writes the path "&3.Steve" with the
				// value "Steve". That makes slot 3 count as used from then on.
				players.set("&" + freeslot + "." + p.getName(), p.getName());
				try {
					// The whole file is rewritten on every registration. If the save fails, the
					// trace is printed but the entry stays in memory.
					players.save(file2);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				if(options.getBoolean("sendregistredmessage") == true){
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playerregistred")));
				}
			}else{
				if(options.getBoolean("sendmaxplayersmessage") == true){
					p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("maxplayersreached")));
				}
			}
		}else{
			if(options.getBoolean("sendalreadyregistredmessage") == true){
				p.sendMessage(prefix + ChatColor.translateAlternateColorCodes('&', msgs.getString("playeralreadyregistred")));
			}
		}
	}
	
	public void startcfg(){
		
		//options.yml
		if(file3.exists() == false){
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
		options.addDefault("sendalreadyregistredmessage", false);
		
		// With copyDefaults on, saving writes any missing default keys to the file and keeps the
		// values that are already set there.
		options.options().copyDefaults(true);
		try {
			options.save(file3);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//messages.yml
		if(file4.exists() == false){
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
		
		msgs.addDefault("maxplayersreached", "&cThe maximum of registred players is reached");
		msgs.addDefault("playerregistred", "&aYou are registred now");
		msgs.addDefault("playeralreadyregistred", "&cYou are already registred");
		
		msgs.options().copyDefaults(true);
		try {
			msgs.save(file4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		//players.yml
		if(file2.exists() == false){
			try {
				file2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
