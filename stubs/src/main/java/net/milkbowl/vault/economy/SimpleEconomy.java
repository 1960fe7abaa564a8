/* Stand-in for an economy plug-in. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

/** Keeps balances by player name and refuses a withdrawal larger than the balance. */
public class SimpleEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public void setBalance(String playerName, double amount) {
		balances.put(playerName, amount);
	}

	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, 0.0);
	}

	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		double balance = getBalance(playerName);
		if (amount > balance) {
			return new EconomyResponse(false, playerName + " has " + balance + ", less than " + amount);
		}
		setBalance(playerName, balance - amount);
		return new EconomyResponse(true, null);
	}
}
