/*
 * Four places an item can sit; containers lists all four in declaration order.
 */
package uk.co.solrotix.mirage.shared.game;

public enum StorageLocation {
	
	INVENTORY,
	EQUIPPED,
	BANK,
	LOOT_BAG;

	public static final StorageLocation[] containers = new StorageLocation[]{ INVENTORY, EQUIPPED, BANK, LOOT_BAG }.clone();
	
}
