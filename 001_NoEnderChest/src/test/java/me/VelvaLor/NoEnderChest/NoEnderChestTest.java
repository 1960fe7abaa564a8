/*
 * Runs the plug-in inside the scripted Server: each test writes a config.yml into a temporary
 * server folder, loads the main class named in plugin.yml, plays a text script of commands and
 * checks the printed output. Log lines, messages sent to players and the result of each place,
 * use, craft and balance command all go, in order, into the one stream out. The regular
 * expressions can therefore check both what a player was told and what became of the block or
 * event.
 */
package me.VelvaLor.NoEnderChest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoEnderChestTest {
	@TempDir
	Path dir;
	/**
	 * Every Server made in one test shares this stream, so a second play in the same test returns
	 * the first run's text as well.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Server start(String config) throws Exception {
		// These fields are reached through the class and outlive a Server, so each start clears
		// them before the plug-in is loaded.
		NoChestListener.ignoreWorlds.clear();
		NoChestListener.econEnabled = false;
		Files.createDirectories(dir.resolve("plugins/NoEnderChest"));
		Files.writeString(dir.resolve("plugins/NoEnderChest/config.yml"), config);
		// Only builds the plug-in; onEnable runs when the script reaches an enable line.
		return new Server(dir.toFile(), new PrintStream(out, true)).load(getClass().getClassLoader());
	}

	/** alice has no permission. */
	String play(String config, String script) throws Exception {
		start(config).run(new StringReader("player alice world\n" + script));
		return out.toString();
	}

	@Test
	void enableWritesTheDefaultsAndDisableLogs() throws Exception {
		assertEquals("[INFO] NoEnderChest Version 1.0 Has Been Enabled!\n[INFO] NoEnderChest Has Been Disabled!\n", play("", "enable\ndisable\n"));
		// Enabling saves the bundled defaults, in their own order, into a config that set no keys,
		// which is how these four keys appear.
		assertEquals("NoEnderChestEnable: true\nignoreWorlds: nil\nchargeMoney: false\nchargeAmount: 5\n",
				Files.readString(dir.resolve("plugins/NoEnderChest/config.yml")));
	}

	@Test
	void placeRemovesAnEnderChestWithoutPermission() throws Exception {
		assertTrue(play("", "enable\nplayer bob world noenderchest.build\nplace alice\nplace bob\nplace alice STONE\n")
				.matches("(?s).*permission to place.*alice -> AIR\nplace bob -> ENDER_CHEST\nplace alice -> STONE\n"));
	}

	@Test
	void useIsCancelledWithoutPermission() throws Exception {
		assertTrue(play("", "enable\nplayer bob world noenderchest.use\nuse alice\nuse bob\nuse alice left\n")
				.matches("(?s).*permission to use.*alice -> cancelled\nuse bob -> opened\nuse alice -> opened\n"));
	}

	@Test
	void craftIsCancelledWithoutPermission() throws Exception {
		assertTrue(play("", "enable\nplayer bob world noenderchest.craft\ncraft alice\ncraft bob\ncraft alice STONE\n")
				.matches("(?s).*permission to craft.*alice -> cancelled\ncraft bob -> crafted\ncraft alice -> crafted\n"));
	}

	@Test
	void perWorldPermissionOpAndIgnoredWorldsLetThePlayerThrough() throws Exception {
		String log = play("ignoreWorlds: nether;end\n", "enable\nplayer dan mine noenderchest.mine.build noenderchest.mine.use noenderchest.mine.craft\n"
				+ "player carol world op\nplayer erin nether\nplayer fay end\nplace dan\nuse dan\ncraft dan\nplace carol\nuse carol\ncraft carol\n"
				+ "place erin\nuse erin\ncraft erin\nplace fay\nplace alice\n");
		// No other < may appear, so alice's is the only message, and dan (per-world permissions),
		// carol (op), erin and fay (worlds in the ;-separated ignore list) must all pass without
		// one.
		assertTrue(log.matches("(?s)[^<]*alice <- [^<]*place alice -> AIR\n"));
	}

	@Test
	void nothingIsCheckedWhenSwitchedOff() throws Exception {
		assertFalse(play("NoEnderChestEnable: false\n", "enable\nplace alice\nuse alice\ncraft alice\n").contains("sorry"));
	}

	@Test
	void openingChargesOrIsRefusedOnAShortBalance() throws Exception {
		// The economy line registers SimpleEconomy before enable; alice's 5 pays the default
		// charge of 5 once, leaving 0.0, so her second use is refused, while bob, holding
		// noenderchest.ignorecharge, opens at a balance of 0.0.
		assertTrue(play("chargeMoney: true\n", "economy\nenable\nplayer bob world noenderchest.ignorecharge\nmoney alice 5\n"
				+ "use alice\nbalance alice\nuse alice\nuse bob\nbalance bob\n").matches("(?s).*payed 5. for.*alice -> opened\nbalance alice -> 0.0\n"
				+ ".*enough money.*Cost: .b5\n.*Your Money: .b0.0\nuse alice -> cancelled\nuse bob -> opened\nbalance bob -> 0.0\n"));
	}

	@Test
	void aFailedWithdrawalCancelsTheOpening() throws Exception {
		Server server = start("chargeMoney: true\n");
		server.getServicesManager().register(Economy.class, new Economy() {
			public double getBalance(String playerName) {
				return 100;
			}

			public EconomyResponse withdrawPlayer(String playerName, double amount) {
				// Refuses even though getBalance reports 100, so the balance check passes and the
				// failed withdrawal is reached.
				return new EconomyResponse(false, "account locked");
			}
		});
		server.run(new StringReader("enable\nplayer alice world\nuse alice\n"));
		assertTrue(out.toString().matches("(?s).*Couldn't withdraw money.*from player alice\n.*account locked\nuse alice -> cancelled\n"));
	}

	@Test
	void chargingStaysOffWithoutAnEconomyOrBelowAChargeOfOne() throws Exception {
		// Without an economy line no Economy is registered, and with chargeAmount 0 the below-1
		// check switches charging off; in both runs alice is still refused for lacking permission.
		assertTrue(play("chargeMoney: true\n", "enable\nuse alice\n").matches("(?s).*no Economy plugin.*disabled.*use alice -> cancelled\n"));
		assertTrue(play("chargeMoney: true\nchargeAmount: 0\n", "economy\nenable\nuse alice\n")
				.matches("(?s).*less than 1.*disabled.*use alice -> cancelled\n"));
	}
}
