/*
 * Orders InventoryItems by category ordinal first, then by blueprint id within the same category.
 */
package uk.co.solrotix.mirage.client.ui.component.itemflow;

import java.util.Comparator;

import uk.co.solrotix.mirage.client.colors.IntCompare;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public final class ItemOrderComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        // Both arguments are cast, so anything other than an InventoryItem throws
        // ClassCastException.
        final InventoryItem itemOne = (InventoryItem) o1;
        final InventoryItem itemTwo = (InventoryItem) o2;

        final int categoryCompare = IntCompare.compare(itemOne.getCategory().ordinal(), itemTwo.getCategory().ordinal());
        if (categoryCompare != 0) {
            return categoryCompare;
        }

        return IntCompare.compare(itemOne.getBlueprint().getId(), itemTwo.getBlueprint().getId());
    }

}
