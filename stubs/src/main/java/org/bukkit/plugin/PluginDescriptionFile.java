// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml says of it. */
public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream pluginYml) {
		yml = new Yaml().load(pluginYml);
	}

	public String getName() {
		// Missing keys give "null", which Bukkit refuses.
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Map<String, Object> commands = (Map<String, Object>) yml.get("commands");
		return commands == null ? Set.of() : commands.keySet();
	}
}
