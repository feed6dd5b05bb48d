// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	/** The given char before a colour or format code becomes § and the code; other text stays. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// The code keeps its case here; Bukkit lowercases it.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fA-Fk-oK-OrR])", "§");
	}
}
