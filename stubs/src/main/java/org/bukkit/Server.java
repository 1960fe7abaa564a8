/* Stand-in for the server that loads the plug-in and plays a script (see README). */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.SimpleEconomy;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final File folder;
	private final PrintStream out;
	private PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final SimpleEconomy economy = new SimpleEconomy();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private JavaPlugin plugin;

	/** Prints what happens and what the plug-in logs to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Each Server overwrites the static one, where Bukkit's setServer refuses a second;
		// JavaPlugin reads it in a field initializer, so load must follow this constructor.
		Bukkit.server = this;
		LOG.setUseParentHandlers(false);
		Arrays.stream(LOG.getHandlers()).forEach(LOG::removeHandler);
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public File getFolder() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/**
	 * Unlike Bukkit, loading calls neither onLoad nor onEnable; the script's enable line calls the
	 * latter.
	 */
	public Server load(ClassLoader loader) throws ReflectiveOperationException {
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		return this;
	}

	public void run(Reader script) throws Exception {
		BufferedReader lines = new BufferedReader(script);
		for (String line; (line = lines.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			if (line.isBlank() || w[0].startsWith("#")) {
				continue;
			}
			switch (w[0]) {
			case "economy" -> servicesManager.register(Economy.class, economy);
			case "enable" -> plugin.onEnable();
			case "disable" -> {
				plugin.onDisable();
				// Replacing the manager drops every listener; Bukkit instead unregisters only the
				// disabled plug-in's handlers.
				pluginManager = new PluginManager();
			}
			case "player" -> {
				boolean op = w.length > 3 && w[3].equals("op");
				players.put(w[1], new Player(w[1], new World(w[2]), op, Arrays.stream(w, op ? 4 : 3, w.length)
						.map(String::toLowerCase).collect(Collectors.toSet()), out));
			}
			case "money" -> economy.setBalance(w[1], Double.parseDouble(w[2]));
			case "balance" -> out.println("balance " + w[1] + " -> " + economy.getBalance(w[1]));
			case "place" -> {
				Block block = new Block(material(w));
				pluginManager.callEvent(new BlockPlaceEvent(block, players.get(w[1])));
				out.println("place " + w[1] + " -> " + block.getType());
			}
			case "use" -> {
				String how = w.length > 2 ? w[2] : "";
				Action action = how.equals("left") ? Action.LEFT_CLICK_BLOCK
						: how.equals("air") ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
				Block block = action == Action.RIGHT_CLICK_AIR ? null : new Block(Material.ENDER_CHEST);
				PlayerInteractEvent event = new PlayerInteractEvent(players.get(w[1]), action, block);
				pluginManager.callEvent(event);
				out.println("use " + w[1] + " -> " + (event.isCancelled() ? "cancelled" : "opened"));
			}
			case "craft" -> {
				CraftItemEvent event = new CraftItemEvent(players.get(w[1]), new Recipe(new ItemStack(material(w))));
				pluginManager.callEvent(event);
				out.println("craft " + w[1] + " -> " + (event.isCancelled() ? "cancelled" : "crafted"));
			}
			default -> out.println("unknown command: " + line);
			}
		}
	}

	private static Material material(String[] w) {
		return w.length > 2 ? Material.valueOf(w[2]) : Material.ENDER_CHEST;
	}

	public static void main(String[] args) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
		new Server(new File("."), System.out).load(loader).run(new InputStreamReader(System.in));
	}
}
