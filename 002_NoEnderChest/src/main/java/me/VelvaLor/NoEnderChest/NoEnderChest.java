/*
 * Plugin entry point that registers the listener on enable and then loads its static settings from
 * the config.
 */
package me.VelvaLor.NoEnderChest;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class NoEnderChest extends JavaPlugin{
	public static NoEnderChest plugin;
	public final Logger logger = Logger.getLogger("Minecraft");
	public final NoChestListener ncl = new NoChestListener();
	/**
	 * Appends every element of arr to the listener's ignore list; an empty array adds nothing.
	 */
	private void ArrayToList(String[] arr)
	{
		if(arr.length != 0)
		{
			for(int cou = 0;cou < arr.length;cou++)
			{
				NoChestListener.ignoreWorlds.add(arr[cou]);
			}
		}
	}
    public void onEnable(){
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " Version " + pdfFile.getVersion() + " Has Been Enabled!" );
        PluginManager pm = this.getServer().getPluginManager();
        // The listener is registered before the static fields are set below, so until those lines
        // run they keep their earlier values.
        pm.registerEvents(ncl, this);
        // Together with saveConfig, this writes the default values to disk when keys are missing,
        // so the reads below find them.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        NoChestListener.NoChestEnable = this.getConfig().getBoolean("NoEnderChestEnable");
        // Ignored worlds are given as a ';'-separated list, "nil" for none
        String igWorlds = this.getConfig().getString("ignoreWorlds");
        if(igWorlds != null && !"nil".equals(igWorlds))
        {
        	// For example, world_nether;world_end splits into two entries, while a single name
        	// with no ';' is added whole.
        	if(igWorlds.contains(";"))
        	{
        		ArrayToList(this.getConfig().getString("ignoreWorlds").split(";"));
        	}
        	else
        	{
        		NoChestListener.ignoreWorlds.add(igWorlds);
        	}
        }
    }
 
    public void onDisable(){
        PluginDescriptionFile pdfFile = this.getDescription();
        this.logger.info(pdfFile.getName() + " Has Been Disabled!" );
    }
 
}
