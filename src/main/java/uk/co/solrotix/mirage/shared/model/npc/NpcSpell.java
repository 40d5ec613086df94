/*
 * Pairs a spell with an NPC's cast chance; a default instance has a null spell and chance 0.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import uk.co.solrotix.mirage.shared.game.items.Spell;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NpcSpell {
    private Spell spell = null;
    private float castChance = 0f;

}
