/*
 * Shop entry: item blueprint id, stack count and cost, defaulting to one stack for 1.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NpcItemForSale {
    private int itemBlueprintId = -1;
    private int stacks = 1;
    private int cost = 1;
}
