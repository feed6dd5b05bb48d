// Stand-in for the Bukkit API, written for PlayerRegister (see README.md).
package org.bukkit.event;

/** Handlers are called in this order. */
public enum EventPriority {
	/**
	 * These are only two of Bukkit's six priorities.
	 */
	NORMAL, HIGHEST
}
