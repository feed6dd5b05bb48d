/*
 * Tests the second module end to end with ServerRun: fresh resets the plug-in folder, run types
 * console lines and returns the output, and file reads the YAML back. "join X", "op X" and "X:
 * text" are handled by the server itself, and any other line is dispatched as a console command.
 * Players.yml records joins and RegistredPlayers.yml records registrations, both as
 * "&<slot>.<name>". An op has every permission and any other player has none.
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

/** 002 on the stand-in server, loaded from its plugin.yml; registerbyadmin is on unless a test says otherwise. */
class MainclassTest {

	@Test
	void startWritesTheFilesAndMessagesCanBeEdited() throws Exception {
		fresh(null);
		String out = run("stop");
		// Compared exactly, so a first start may print nothing besides the two lines.
		assertEquals("PlayerRegister enabled\nPlayerRegister disabled\n", out);
		YamlConfiguration options = file("options.yml");
		assertEquals(15, options.getInt("maxplayersinplayersyml"));
		assertEquals("playerregister.", options.getString("permissionprefix"));
		for (String key : new String[] { "sendregistredmessage", "registerbyadmin", "sendcancelledmessage", "sendwarnnotregistred" }) {
			assertTrue(options.getBoolean(key), key);
		}
		assertFalse(options.getBoolean("sendmaxplayersmessage"));
		for (String name : new String[] { "Players.yml", "RegistredPlayers.yml" }) {
			assertTrue(Files.exists(FOLDER.resolve(name)), name);
		}
		YamlConfiguration msgs = file("messages.yml");
		for (String key : new String[] { "prefix", "nopermission", "noplayer", "playernotonline", "maxplayersreached", "playerregistred",
				"playeralreadyregistred", "eventcancelledbecausenotregistred", "stillnotregistred", "registerplayer" }) {
			assertTrue(msgs.contains(key), key);
		}

		msgs.set("playerregistred", "&aWelcome");
		msgs.save(FOLDER.resolve("messages.yml").toFile());
		// The console registers the online Alice, and she should get the edited message.
		assertTrue(run("join Alice", "register Alice").contains("to Alice: [PlayerRegister] Welcome\n"));
	}

	@Test
	void anUnregistredPlayerCanNeitherChatNorUseCommands() throws Exception {
		fresh(null);
		// Alice joined but is not registred, so she is warned on join, and her chat line and her
		// command are both cancelled, each with its own message.
		String out = run("join Alice", "Alice: hello", "Alice: /register Bob");
		assertEquals("Alice", file("Players.yml").getString("&1.Alice"));
		// The cancelled /register never reaches dispatch, so no slot is filled.
		assertFalse(file("RegistredPlayers.yml").contains("&1"));
		assertTrue(out.contains("to Alice: [PlayerRegister] You are still not registred\n"
				+ "to Alice: [PlayerRegister] You are not registred\n"
				+ "to Alice: [PlayerRegister] You are not registred\n"
				+ "PlayerRegister disabled"), out);
	}

	@Test
	void theConsoleListsAndRegistersPlayers() throws Exception {
		fresh(null);
		// The first list shows Alice and Bob in join order. The second register finds Alice
		// already there. Ghost never joined, so he is offline. Alice may now chat, and the last
		// list holds only Bob.
		String out = run("join Alice", "join Bob", "unregistred list", "register Alice", "register Alice", "register Ghost",
				"Alice: hello", "unregistred list");
		assertEquals("Alice", file("RegistredPlayers.yml").getString("&1.Alice"));
		// The duplicate register must not take a second slot.
		assertFalse(file("RegistredPlayers.yml").contains("&2"));
		assertTrue(out.contains("[PlayerRegister] Unregistred players:\n[PlayerRegister] Alice\n[PlayerRegister] Bob\n"
				+ "[PlayerRegister] Player Alice is now registred\n"
				+ "to Alice: [PlayerRegister] You are registred now\n"
				+ "[PlayerRegister] Player Alice is already registred\n"
				+ "[PlayerRegister] Player Ghost is offline\n"
				+ "<Alice> hello\n"
				+ "[PlayerRegister] Unregistred players:\n[PlayerRegister] Bob\nPlayerRegister"), out);
	}

	@Test
	void noPlayerIsRegistredWhenEverySlotIsTaken() throws Exception {
		// With one slot, the console registers Op into &1. Then both the console's and Op's
		// attempt to register Bob hit the maximum, and Bob stays unregistred.
		fresh("maxplayersinplayersyml: 1\n");
		String out = run("join Op", "op Op", "register Op", "join Bob", "register Bob", "Op: /register Bob", "unregistred list");
		// Slots start at &1, so a full register must not spill into &0.
		assertFalse(file("RegistredPlayers.yml").contains("&0"));
		assertTrue(out.contains("[PlayerRegister] The maximum of registred players is reached\n"
				+ "to Op: [PlayerRegister] The maximum of registred players is reached\n"
				+ "[PlayerRegister] Unregistred players:\n[PlayerRegister] Bob\nPlayerRegister"), out);
	}

	@Test
	void playersNeedThePermissionsForTheCommands() throws Exception {
		fresh(null);
		// Op and Bob take slots &1 and &2, so Alice gets &3. Bob is registred but not an op, so
		// both of his commands are refused.
		String out = run("join Op", "op Op", "register Op", "join Bob", "register Bob", "join Alice",
				"Op: /unregistred list", "Op: /register Alice", "Bob: /unregistred list", "Bob: /register Op");
		assertEquals("Alice", file("RegistredPlayers.yml").getString("&3.Alice"));
		assertTrue(out.contains("to Op: [PlayerRegister] Unregistred players:\nto Op: [PlayerRegister] Alice\n"
				+ "to Op: [PlayerRegister] Player Alice is now registred\n"
				+ "to Alice: [PlayerRegister] You are registred now\n"
				+ "to Bob: [PlayerRegister] You have no permissions\n"
				+ "to Bob: [PlayerRegister] You have no permissions\n"), out);
	}

	@Test
	void playerregisterNamesThePluginAndItsCommands() throws Exception {
		fresh(null);
		// Typed at the console, so the replies print without a "to" line; v2.0 comes from this
		// module's plugin.yml.
		String out = run("playerregister");
		assertTrue(out.contains("[PlayerRegister] PlayerRegister v2.0\n[PlayerRegister] /register <Player>\n[PlayerRegister] /unregistred list\n"), out);
	}

	@Test
	void withoutRegisterByAdminAJoiningPlayerIsRegistred() throws Exception {
		// With registerbyadmin off, joining writes Alice to both files at once, and her chat goes
		// through.
		fresh("registerbyadmin: false\n");
		String out = run("join Alice", "Alice: hello");
		assertEquals("Alice", file("Players.yml").getString("&1.Alice"));
		assertEquals("Alice", file("RegistredPlayers.yml").getString("&1.Alice"));
		assertTrue(out.contains("to Alice: [PlayerRegister] You are registred now\n<Alice> hello\n"), out);
	}
}
