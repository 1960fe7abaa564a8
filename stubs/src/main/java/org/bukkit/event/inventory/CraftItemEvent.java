/* Stand-in for the Bukkit API. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent {
	private final HumanEntity whoClicked;
	private final Recipe recipe;
	private boolean cancelled;

	public CraftItemEvent(HumanEntity whoClicked, Recipe recipe) {
		this.whoClicked = whoClicked;
		this.recipe = recipe;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
