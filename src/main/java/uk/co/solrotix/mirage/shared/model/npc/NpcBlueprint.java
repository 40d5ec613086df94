/*
 * Mutable NPC template grouping identity, boss names, behaviour kind, stats, resistances,
 * appearance, abilities, loot and shop stock; Lombok generates accessors, equals, hashCode and
 * toString.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import uk.co.solrotix.mirage.shared.game.CreatureKind;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NpcBlueprint {
    /**
     * These defaults apply only through the no-args constructor, so no field starts null; the
     * all-args constructor sets every field in declaration order.
     */
    private int id = -1;
    private String name = "";
    private List<String> bossNames = new ArrayList<>();
    private CreatureKind behaviour = CreatureKind.MONSTER;

    private NpcStats stats = new NpcStats();
    private NpcResistances resistances = new NpcResistances();
    private NpcAppearance appearance = new NpcAppearance();
    private NpcAbilities abilities = new NpcAbilities();

    private List<NpcLoot> loot = new ArrayList<>();
    private List<NpcItemForSale> itemsForSale = new ArrayList<>();

}
