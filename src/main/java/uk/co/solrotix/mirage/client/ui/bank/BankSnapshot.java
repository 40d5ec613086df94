/*
 * Holds one moment's bank state (slot counts, weight, capacity, page and items) as public fields
 * for the bank screens to read; BankWindow uses maxWeight as the coin amount for its coin display
 * and coin-stack slots.
 */
package uk.co.solrotix.mirage.client.ui.bank;

import java.util.ArrayList;

import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

/** Stores a point in time bank accessible snapshot */
public final class BankSnapshot {
    public int slots;
    public float weight;
    public long maxWeight;
    public long capacity;
    public int usedSlots;
    public int pageIndex;
    /** Copy of the items passed in */
    public ArrayList<InventoryItem> items;

    public BankSnapshot(int slots, float weight, long maxWeight, long capacity, int usedSlots, int pageIndex, ArrayList<InventoryItem> items) {
        this.slots = slots;
        this.weight = weight;
        this.maxWeight = maxWeight;
        this.capacity = capacity;
        this.usedSlots = usedSlots;
        this.pageIndex = pageIndex;
        // The constructor fills a fresh list with addAll, so later changes to the caller's list
        // leave the snapshot unchanged, but the InventoryItem objects themselves are shared; a
        // null list throws NullPointerException.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }
}
