/*
 * Blocks placing, opening and crafting ender chests for players who lack the matching global or
 * per-world permission, or, when charging is on, makes them pay through a Vault economy to open
 * one instead. All three handlers read the same static settings that the plugin's enable step
 * fills in, so those fields must be set before events arrive. Operators and worlds in the ignore
 * list are exempt in every handler.
 */
package me.VelvaLor.NoEnderChest;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;

@SuppressWarnings("unused")
public class NoChestListener implements Listener{
	
	/**
	 * Master switch read by every handler; when false, no handler acts on the event.
	 */
	public static boolean NoChestEnable;
	/**
	 * Exact world names skipped by all checks; filled from the config when the plugin is enabled.
	 */
	public static List<String> ignoreWorlds = new ArrayList<String>();
	public static Economy economy = null;
    /**
     * Chooses the open-chest branch: true means players pay to open, false means the use
     * permission decides.
     */
    public static boolean econEnabled;
    /**
     * Whole-number price taken on each opening; it is only read when econEnabled is true.
     */
    public static int econAmount;
	
	public final Logger logger = Logger.getLogger("Minecraft");
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		Player pla = event.getPlayer();
		String wname = pla.getWorld().getName();
		if(event.getBlock().getType() == Material.ENDER_CHEST){
			if(NoChestEnable){
				if(!pla.hasPermission("noenderchest.build") && !pla.hasPermission("noenderchest." + wname + ".build") && !pla.isOp()){
					if(!ignoreWorlds.contains(wname)){
						// The place event is left uncancelled and the block is set to air, so the
						// chest is removed right after placement.
						event.getBlock().setType(Material.AIR);
						pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to place" +
										" the ender chest in this world!");
					}
				}
			}
		}
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event){
		Player pla = event.getPlayer();
		String wname = pla.getWorld().getName();
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			// In economy mode this branch is skipped and the use permissions are never consulted,
			// so anyone can open a chest if they can pay.
			if(event.getClickedBlock().getType() == Material.ENDER_CHEST && !econEnabled){
				if(NoChestEnable){
					if(!pla.hasPermission("noenderchest.use") && !pla.hasPermission("noenderchest." + wname + ".use") && !pla.isOp()){
						if(!ignoreWorlds.contains(wname)){
							event.setCancelled(true);
							pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to use" +
										" the ender chest in this world!");
						}
					}
				}
			} else if (event.getClickedBlock().getType() == Material.ENDER_CHEST && econEnabled){
				if(NoChestEnable){
					// Only the ignorecharge permissions or op status let a player open for free.
					if(!pla.hasPermission("noenderchest.ignorecharge") && !pla.hasPermission("noenderchest." + wname + ".ignorecharge") && !pla.isOp()){
						if(!ignoreWorlds.contains(wname)){
							Double bal = economy.getBalance(pla.getName());
							// With a cost of 10, a balance of 5.0 gives -5 and opening is refused,
							// while a balance of exactly 10 gives 0 and the chest is charged.
							if(bal - econAmount < 0){
								pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got enough money to use the enderchest!");
								pla.sendMessage(ChatColor.RED + "Cost: " + ChatColor.AQUA + econAmount);
								pla.sendMessage(ChatColor.RED + "Your Money: " + ChatColor.AQUA + bal);
								event.setCancelled(true);
							} else {
								// The event is cancelled only if the withdrawal fails, so a
								// successful charge lets the chest open normally.
								EconomyResponse response = economy.withdrawPlayer(pla.getName(), econAmount);
								if(response.transactionSuccess()){
									pla.sendMessage(ChatColor.GREEN + "You have payed " + econAmount + "$ for using the EnderChest!");
								} else {
									pla.sendMessage(ChatColor.RED + "Couldn't withdraw money!");
									pla.sendMessage(ChatColor.RED + "Please contact a server admin for the error!");
									logger.warning("[NoEnderChest] Couldn't withdraw the money from player " + pla.getName());
									logger.warning("[NoEnderChest] Error:");
									logger.warning(response.errorMessage);
									event.setCancelled(true);
								}
							}
						}
					}
				}
			}
		}
	}
	@EventHandler
	public void onCraftItem(CraftItemEvent event){
		// The cast assumes the clicking entity is a Player.
		Player pla = (Player) event.getWhoClicked();
		String wname = pla.getWorld().getName();
		// The recipe's result is tested, so any recipe that yields an ender chest is caught.
		if(event.getRecipe().getResult().getType() == Material.ENDER_CHEST){
			if(NoChestEnable){
				if(!pla.hasPermission("noenderchest.craft") && !pla.hasPermission("noenderchest." + wname + ".craft") && !pla.isOp()){
					if(!ignoreWorlds.contains(wname)){
						event.setCancelled(true);
						pla.sendMessage(ChatColor.RED + "We're sorry but you haven't got the permission to craft" +
								" the ender chest in this world!");
					}
				}
			}
		}
	}
}
