/*
 * Enables the plugin by registering the listener, writing the default config, and then copying
 * config values into the listener's static settings. The ignored-worlds string is split into
 * names. Charging is switched on only when chargeMoney is true, a Vault Economy service is
 * registered, and the amount is at least 1.
 */
package me.VelvaLor.NoEnderChest;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class NoEnderChest extends JavaPlugin {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static NoEnderChest plugin;
	
	public final NoChestListener ncl = new NoChestListener();
	
	/**
	 * Appends each element in order to the shared ignore list, keeping duplicates; an empty array
	 * adds nothing.
	 */
	private void ArrayToList(String[] arr){
		if (arr.length != 0) {
			for(int cou = 0; cou < arr.length; cou++){
				NoChestListener.ignoreWorlds.add(arr[cou]);
			}
		} else {
			return;
		}
	}
	
	public void onEnable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has Been Enabled!");
		
		PluginManager pm = this.getServer().getPluginManager();
		// The listener is registered before its static settings are read below, so until then its
		// handlers see default values.
		pm.registerEvents(ncl, this);
		
		// copyDefaults followed by saveConfig writes the bundled default values into the config
		// file for any keys that are missing.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		
		NoChestListener.NoChestEnable = this.getConfig().getBoolean("NoEnderChestEnable");
		String igWorlds = this.getConfig().getString("ignoreWorlds");
		boolean ecEnabled = this.getConfig().getBoolean("chargeMoney");
		int ecAmount = this.getConfig().getInt("chargeAmount");
		
		// "nil" means no worlds are ignored; several worlds are separated by ';'
		if(igWorlds != null && !"nil".equals(igWorlds)){
			// For example, "world;world_nether" becomes two entries, and "a;" yields just "a"
			// because split drops trailing empty strings. A value without ';' is added whole.
			if(igWorlds.contains(";")){
				ArrayToList(this.getConfig().getString("ignoreWorlds").split(";"));
			} else {
				NoChestListener.ignoreWorlds.add(igWorlds);
			}
		}
		
		if(ecEnabled){
            RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
            if (economyProvider == null){
    				logger.warning("There is no Economy plugin detected and it is enabled in the config!");
    				logger.warning("Econ-Mode is automaticlly disabled!");
    				NoChestListener.econEnabled = false;
    		} else {
    			// A zero or negative amount disables charging rather than giving money away or
    			// charging nothing.
    			if(ecAmount < 1){
    				logger.warning("The charge amount is less than 1!");
    				logger.warning("Econ-Mode is automaticlly disabled!");
    				NoChestListener.econEnabled = false;
    			} else {
    				// The provider and amount are stored before the flag is raised, so the
    				// listener never charges without an economy.
    				NoChestListener.economy = economyProvider.getProvider();
        		    NoChestListener.econAmount = ecAmount;
        		    if(ecEnabled){
        		    	logger.info("Econ-Mode is enabled!");
        		    	NoChestListener.econEnabled = true;
        		    } else {
        		    	logger.info("Econ-Mode is disabled!");
        		    	NoChestListener.econEnabled = false;
        		    }
    			}
    		}
		}
	}
	public void onDisable(){
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info(pdfFile.getName() + " Has Been Disabled!");
	}
	
}
