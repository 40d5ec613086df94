package uk.co.solrotix.mirage.client.core.item;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.BlueprintResolver;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.cipher.XorCipher;

/**
 * Resolves blueprints through one cached loader and builds coin items from blueprints 33, 34 and
 * 35 for gold, silver and copper.
 */
public final class ItemProvider implements BlueprintResolver {

    /**
     * The item blueprint loader
     */
    private final BlueprintLoader blueprintLoader;

    public ItemProvider() {
        // Each provider builds its own loader, so blueprint caches are not shared between provider
        // instances.
        this.blueprintLoader = new BlueprintLoader(new XorCipher((byte) -119));
    }

    /**
     * Load a blueprint
     *
     * @param itemId The ID of the item we want to load
     * @return The blueprint of the item or NULL if we can't find it
     */
    @Override
    public final ItemBlueprint getBlueprint(final int itemId) {
        return this.blueprintLoader.getBlueprint(itemId);
    }

    /**
     * Turn an amount into a gold, a silver and a copper stack; all three are always returned
     * and the silver and copper counts are capped at 100
     *
     * @param amount The amount we want to make coin stacks of
     * @return The array of coin stacks for the amount given
     */
    public final Array<InventoryItem> coinStacks(final long amount) {

        // If the amount we have is zero or negative then we can't make any coin stacks
        final Array<InventoryItem> items = new Array<>();
        if (amount <= 0) {
            return items;
        }

        // One gold is 10,000 units, so 25,678 gives 2 gold; the count is cast to int.
        final long gold = amount / 10000;

        // Build up some gold
        final InventoryItem goldStack = new InventoryItem(
                this.getBlueprint(33), (int) gold, false, false, StorageLocation.INVENTORY
        );
        // Gold, silver and copper always take slots -3, -2 and -1, the same slots coinStackList
        // uses.
        goldStack.setSlot(-3);
        items.add(goldStack);

        // Build up some silver
        final long silver = Math.min(amount / 100, 100);
        final InventoryItem silverStack = new InventoryItem(
                this.getBlueprint(34), (int) silver, false, false, StorageLocation.INVENTORY
        );
        silverStack.setSlot(-2);
        items.add(silverStack);

        // Build up some copper
        final long copper = Math.min(amount, 100);
        final InventoryItem copperStack = new InventoryItem(
                this.getBlueprint(35), (int) copper, false, false, StorageLocation.INVENTORY
        );
        copperStack.setSlot(-1);
        items.add(copperStack);

        // Return the coin stacks
        return items;
    }

    /**
     * Convert an integer value into a set of coin stack items
     *
     * @param amount The amount we want to convert into a set of coins
     * @return The set of coins we now need for this
     */
    public final ArrayList<InventoryItem> coinStackList(final long amount) {

        // If the amount we have is zero or negative then we can't make any coin stacks
        final ArrayList<InventoryItem> items = new ArrayList<>();
        if (amount <= 0) {
            return items;
        }

        // Work out the gold
        final long gold = amount / 10000;
        // The part below one gold sets silver and copper: 25,678 gives 2 gold, 5,678 left, then 56
        // silver and 78 copper.
        final long ranged = amount % 10000;

        // Build up some gold
        if (gold > 0) {
            final InventoryItem goldStack = new InventoryItem(
                    this.getBlueprint(33), (int) gold, false, false, StorageLocation.INVENTORY
            );
            goldStack.setSlot(-3);
            items.add(goldStack);
        }

        // Build up some silver
        final long silver = ranged / 100;
        final long copper = ranged % 100;
        if (silver > 0) {

            final InventoryItem silverStack = new InventoryItem(
                    this.getBlueprint(34), (int) silver, false, false, StorageLocation.INVENTORY
            );
            silverStack.setSlot(-2);
            items.add(silverStack);

        }

        // Build up some copper
        if (copper > 0) {

            // Build up the item
            final InventoryItem copperStack = new InventoryItem(
                    this.getBlueprint(35), (int) copper, false, false, StorageLocation.INVENTORY
            );
            copperStack.setSlot(-1);
            items.add(copperStack);

        }

        return items;

    }

}
