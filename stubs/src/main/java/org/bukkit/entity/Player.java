/* Stand-in for the Bukkit API. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.World;

public class Player implements HumanEntity {
	private final String name;
	private final World world;
	private final boolean op;
	private final Set<String> permissions;
	private final PrintStream out;

	/** Permissions in lower case. */
	public Player(String name, World world, boolean op, Set<String> permissions, PrintStream out) {
		this.name = name;
		this.world = world;
		this.op = op;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String permission) {
		// Ignores op, unlike Bukkit, where an op holds every permission not set otherwise.
		return permissions.contains(permission.toLowerCase());
	}

	public void sendMessage(String message) {
		out.println(name + " <- " + message);
	}
}
