/*
 * Loads the plug-in into a fresh scripted Server on each call, with a config written into a
 * temporary folder, plays a script after adding alice and carol, and returns the output for
 * matching. Each call gets its own stream, so runs in one test never mix.
 */
package me.VelvaLor.NoEnderChest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoEnderChestTest {
	@TempDir
	Path dir;

	/** alice has no permission, carol is op. */
	String play(String config, String script) throws Exception {
		// Reached through the class and kept between runs, so it is cleared before each one.
		NoChestListener.ignoreWorlds.clear();
		Files.createDirectories(dir.resolve("plugins/NoEnderChest"));
		Files.writeString(dir.resolve("plugins/NoEnderChest/config.yml"), config);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(dir.toFile(), new PrintStream(out, true)).load(getClass().getClassLoader())
				.run(new StringReader("player alice world\nplayer carol world op\n" + script));
		return out.toString();
	}

	@Test
	void enableWritesTheDefaultsAndDisableLogs() throws Exception {
		assertEquals("[INFO] NoEnderChest Version 1.0 Has Been Enabled!\n[INFO] NoEnderChest Has Been Disabled!\n", play("", "enable\ndisable\n"));
		// The bundled defaults written on enable hold only these two keys.
		assertEquals("NoEnderChestEnable: true\nignoreWorlds: nil\n", Files.readString(dir.resolve("plugins/NoEnderChest/config.yml")));
	}

	@Test
	void placeRemovesAnEnderChestWithoutPermission() throws Exception {
		// Permissions are noenderchest.place or noenderchest.<world>.place, here with the world
		// named world; carol keeps the chest as op.
		assertTrue(play("", "enable\nplayer bob world noenderchest.place\nplayer dan world noenderchest.world.place\nplace alice\nplace bob\nplace dan\nplace carol\n")
				.matches("(?s).*permission to place.*alice -> AIR\nplace bob -> ENDER_CHEST\nplace dan -> ENDER_CHEST\nplace carol -> ENDER_CHEST\n"));
	}

	@Test
	void useIsCancelledWithoutPermissionAndAClickIntoTheAirIsLeftAlone() throws Exception {
		// dan's per-world ignore permission lets him open, and alice's right click into the air,
		// which has no block, is not cancelled.
		assertTrue(play("", "enable\nplayer bob world noenderchest.use\nplayer dan world noenderchest.world.ignore\nuse alice\nuse alice air\nuse bob\nuse dan\nuse carol\n")
				.matches("(?s).*permission to use.*alice -> cancelled\nuse alice -> opened\nuse bob -> opened\nuse dan -> opened\nuse carol -> opened\n"));
	}
}
