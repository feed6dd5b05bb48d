// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.event;

public interface Listener {
}
