/*
 * Maps an item id read off the wire back to its ItemBlueprint.
 */
package uk.co.solrotix.mirage.shared.protocol;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public interface BlueprintResolver {
    ItemBlueprint getBlueprint(int itemId);
}
