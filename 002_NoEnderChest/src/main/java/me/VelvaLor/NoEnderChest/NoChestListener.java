/*
 * Stops players without permission from placing or opening ender chests, using two static fields
 * that the plugin fills from its config on enable. Each handler acts only when every check passes:
 * the block is an ender chest, the feature flag is on, the player holds neither the global nor the
 * per-world permission and is not op, and the world is not ignored.
 */
package me.VelvaLor.NoEnderChest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class NoChestListener implements Listener{
	/**
	 * Holds the NoEnderChestEnable config value; it is false until the plugin enables.
	 */
	public static boolean NoChestEnable;
	public static List<String> ignoreWorlds = new ArrayList<String>();
	 
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
    	Player pla = event.getPlayer();
		if(event.getBlock().getType() == Material.ENDER_CHEST) {
			if(NoChestEnable) {
				if(!pla.hasPermission("NoEnderChest.place") && !pla.hasPermission("NoEnderChest." + pla.getWorld().getName() + ".place") && !pla.isOp()) {
					if(!ignoreWorlds.contains(pla.getWorld().getName())) {
						// Turns the block that was just placed back into air rather than
						// cancelling the event.
						event.getBlock().setType(Material.AIR);
						pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to place the ender chest in this world!");
					}
				}
			}
		}
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
    	Player pla = event.getPlayer();
    	// Interactions with air have no clicked block
    	if(event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.ENDER_CHEST) {
    		if(NoChestEnable) {
    			// The per-world permission checked here ends in .ignore, not .use; for a world
    			// named world_nether it is NoEnderChest.world_nether.ignore.
    			if(!pla.hasPermission("NoEnderChest.use") && !pla.hasPermission("NoEnderChest." + pla.getWorld().getName() + ".ignore") && !pla.isOp()) {
    				if(!ignoreWorlds.contains(pla.getWorld().getName())) {
    					event.setCancelled(true);
    					pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to use the ender chest in this world!");
    				}
    			}
    		}
    	}
    }
}
