package me.VelvaLor.NoEnderChest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Bukkit listener that blocks placing and opening ender chests for players without permission,
 * controlled by the static NoChestEnable flag and the ignoreWorlds list.
 */
public class NoChestListener implements Listener {
	
	public static boolean NoChestEnable;
	/**
	 * World names are matched exactly, so case matters; a world listed here skips both checks
	 * entirely.
	 */
	public static List<String> ignoreWorlds = new ArrayList<String>();
	
	
	/**
	 * Asks if the player has permission to place the ender chest and if not, removes it
	 * @param event
	 */
	 @EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
	    Player pla = event.getPlayer();
	    if(event.getBlock().getType() == Material.ENDER_CHEST) { //EnderChest is the material
	    	// Any one of global permission, per-world permission, op status or an ignored world
	    	// lets the placement stand.
	    	if(NoChestEnable && !pla.hasPermission("noenderchest.build") && !pla.hasPermission("noenderchest." + pla.getWorld().getName() + ".build") && !pla.isOp() && !ignoreWorlds.contains(pla.getWorld().getName())) { //if the ender chest is placed and the enderchestenable is true as well as the player did not have enderchest permission, then remove the block, except in ignored worlds
	      // The event is not cancelled; the placed block is overwritten with air instead.
	      event.getBlock().setType(Material.AIR); //changes block to air
	      pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to place the ender chest in this world!");  //sends message 
	    } 
	  }
	  
	}
	 
	 /**
	  * removes the ability to use ender chests if the player lacks ender chest user permission
	  * @param event
	  */
	 @EventHandler
		public void onPlayerInteract(PlayerInteractEvent event) {
		    Player pla = event.getPlayer();
		    // The action is checked first, so getClickedBlock is only read for block clicks, where
		    // a block is present.
		    if(event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock().getType() == Material.ENDER_CHEST) { //only if the right click it on the block and the block is an ender chest, then code executes
		    	if(NoChestEnable && !pla.hasPermission("noenderchest.use") && !pla.hasPermission("noenderchest." + pla.getWorld().getName() + ".use") && !pla.isOp() && !ignoreWorlds.contains(pla.getWorld().getName())) { //if the enderchestenable is true as well as the player did not have enderchest use permission, then cancel the event, except in ignored worlds
		      // Cancelling stops the chest from opening but leaves the block in place.
		      event.setCancelled(true); //cancels the ender chest interact
		      pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to use the ender chest in this world!");  //sends message 
		    } 
		  }
		  
		}
}
