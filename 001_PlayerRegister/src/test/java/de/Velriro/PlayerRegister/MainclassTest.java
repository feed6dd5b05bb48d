/*
 * Checks the plug-in through ServerRun. Each test first calls fresh to clear the plug-in folder,
 * optionally writing options.yml. run then starts the server with the plug-in, types the given
 * console lines, stops it and returns what was printed with § codes removed. file reads back the
 * YAML the plug-in wrote during that run, so it must be called after run.
 */
package de.Velriro.PlayerRegister;

import static org.bukkit.ServerRun.FOLDER;
import static org.bukkit.ServerRun.file;
import static org.bukkit.ServerRun.fresh;
import static org.bukkit.ServerRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** 001 on the stand-in server, loaded from its plugin.yml. */
class MainclassTest {

	@Test
	void startWritesTheFilesAndMessagesCanBeEdited() throws Exception {
		// With null no options.yml is written, so this start is a first one and every default must
		// be written by the plug-in.
		fresh(null);
		// Only "stop" is typed, so the output should be framed by the enable and disable lines.
		String out = run("stop");
		assertTrue(out.startsWith("PlayerRegister enabled\n"), out);
		assertTrue(out.endsWith("PlayerRegister disabled\n"), out);
		YamlConfiguration options = file("options.yml");
		assertEquals(15, options.getInt("maxplayersinplayersyml"));
		assertEquals("playerregister.", options.getString("permissionprefix"));
		assertTrue(options.getBoolean("sendregistredmessage"));
		assertTrue(options.contains("sendmaxplayersmessage") && options.contains("sendalreadyregistredmessage"));
		assertTrue(Files.exists(FOLDER.resolve("Players.yml")));
		YamlConfiguration msgs = file("messages.yml");
		for (String key : new String[] { "prefix", "nopermission", "noplayer", "playernotonline", "maxplayersreached", "playerregistred", "playeralreadyregistred" }) {
			assertTrue(msgs.contains(key), key);
		}

		// The edit is saved between runs, so the next start must read the changed text rather than
		// overwrite it; "&aWelcome" prints as "Welcome" once &a is translated and run strips the
		// code.
		msgs.set("playerregistred", "&aWelcome");
		msgs.save(FOLDER.resolve("messages.yml").toFile());
		// The second join is a duplicate, and with the default options it must print nothing.
		out = run("join Alice", "join Alice");
		assertTrue(out.contains("to Alice: [PlayerRegister] Welcome\n"), out);
		assertFalse(out.contains("already"), "sendalreadyregistredmessage is off by default: " + out);
	}

	@Test
	void joinTakesTheLowestFreeSlotUpToTheMaximum() throws Exception {
		// Keys left out of this options.yml take the plug-in's defaults.
		fresh("maxplayersinplayersyml: 2\nsendmaxplayersmessage: true\nsendalreadyregistredmessage: true\n");
		// Alice takes slot &1 and Bob &2, the second Alice is a duplicate, and Carol finds both of
		// the 2 slots taken.
		String out = run("join Alice", "join Bob", "join Alice", "join Carol");
		assertTrue(out.contains("to Alice: [PlayerRegister] You are registred now\n"
				+ "to Bob: [PlayerRegister] You are registred now\n"
				+ "to Alice: [PlayerRegister] You are already registred\n"
				+ "to Carol: [PlayerRegister] The maximum of registred players is reached\n"), out);
		YamlConfiguration players = file("Players.yml");
		assertEquals("Alice", players.getString("&1.Alice"));
		assertEquals("Bob", players.getString("&2.Bob"));
		assertFalse(players.contains("&3"));
		// The raw text is checked, so Carol must not appear under any slot.
		assertFalse(Files.readString(FOLDER.resolve("Players.yml")).contains("Carol"));
	}
}
