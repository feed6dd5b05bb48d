package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;

/** Test helper of the plug-in modules: the stand-in server in the test's working folder, with the plug-in under test. */
public final class ServerRun {

	public static final Path FOLDER = Path.of("plugins", "PlayerRegister");

	/** Removes the plug-in's files, so that the next start is a first one; writes options.yml first unless options is null. */
	public static void fresh(String options) throws IOException {
		if (Files.exists(FOLDER)) {
			try (Stream<Path> files = Files.walk(FOLDER)) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		if (options != null) {
			Files.createDirectories(FOLDER);
			Files.writeString(FOLDER.resolve("options.yml"), options);
		}
	}

	/** Starts the server with the plug-in of the class path, types the lines at its console, stops it, and returns what it printed without colour codes. */
	public static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			Server server = new Server();
			server.load(new File(ServerRun.class.getResource("/plugin.yml").toURI()).getParentFile());
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8).replaceAll("§.", "");
	}

	public static YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(FOLDER.resolve(name).toFile());
	}
}
