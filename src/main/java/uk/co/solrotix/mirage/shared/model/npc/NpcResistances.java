/*
 * Resistance values for an NPC, one float for each of eight damage types, all 0 by default.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NpcResistances {
    private float physical = 0;
    private float fire = 0;
    private float energy = 0;
    private float poison = 0;
    private float ice = 0;
    private float death = 0;
    private float holy = 0;
    private float mana = 0;

}
