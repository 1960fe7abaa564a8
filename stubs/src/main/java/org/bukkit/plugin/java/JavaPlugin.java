/* Stand-in for the Bukkit API. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
	private FileConfiguration config;

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	/** plugins/NAME/config.yml over the bundled one. */
	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File(server.getFolder(), "plugins/" + description.getName() + "/config.yml");
			config = new FileConfiguration(file, getClass().getClassLoader().getResourceAsStream("config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		// A write failure throws here, where Bukkit's saveConfig logs it instead.
		getConfig().save();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
