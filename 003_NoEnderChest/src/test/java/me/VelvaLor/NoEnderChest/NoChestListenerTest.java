/*
 * Runs the plug-in named in plugin.yml in a scripted Server whose temporary folder gets no
 * config.yml from the test. Each play adds alice and carol and returns that run's output.
 */
package me.VelvaLor.NoEnderChest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Started by 002's NoEnderChest, as in this part's jar. */
class NoChestListenerTest {
	@TempDir
	File dir;

	/** alice has no permission, carol is op. */
	String play(String script) throws Exception {
		NoChestListener.ignoreWorlds.clear();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(dir, new PrintStream(out, true)).load(getClass().getClassLoader())
				.run(new StringReader("player alice world\nplayer carol world op\n" + script));
		return out.toString();
	}

	@Test
	void placeRemovesAnEnderChestWithoutPermission() throws Exception {
		// The pattern is anchored at the start, so the enable log line must be the first output.
		assertTrue(play("enable\nplayer bob world noenderchest.build\nplayer dan world noenderchest.world.build\nplace alice\nplace bob\nplace dan\nplace carol\n")
				.matches("(?s)\\[INFO\\] NoEnderChest Version 1.0 Has Been Enabled!\n.*permission to place.*alice -> AIR\n"
						+ "place bob -> ENDER_CHEST\nplace dan -> ENDER_CHEST\nplace carol -> ENDER_CHEST\n"));
	}

	@Test
	void useIsCancelledWithoutPermissionOnARightClickOnly() throws Exception {
		// Here the use permissions are noenderchest.use and noenderchest.<world>.use; alice's left
		// click is not refused.
		assertTrue(play("enable\nplayer bob world noenderchest.use\nplayer dan world noenderchest.world.use\nuse alice\nuse alice left\nuse bob\nuse dan\nuse carol\n")
				.matches("(?s).*permission to use.*alice -> cancelled\nuse alice -> opened\nuse bob -> opened\nuse dan -> opened\nuse carol -> opened\n"));
	}

	@Test
	void anIgnoredWorldIsLeftAlone() throws Exception {
		// The flags are set on the class directly rather than through a config file, and the
		// script has no enable line, so the output is just the two results.
		NoChestListener.NoChestEnable = true;
		NoChestListener.ignoreWorlds.add("end");
		assertEquals("place erin -> ENDER_CHEST\nuse erin -> opened\n", play("player erin end\nplace erin\nuse erin\n"));
	}
}
