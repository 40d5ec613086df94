/*
 * Loot row: item blueprint id, amount range and drop chance, defaulting to one item with chance 1.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NpcLoot {
    private int itemBlueprintId = -1;
    private int leastAmount = 1;
    private int mostAmount = 1;
    private float dropChance = 1;
}
