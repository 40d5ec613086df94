/*
 * Holds an NPC's combat abilities: its basic attack type, which defaults to SLASH_PHYSICAL, and a
 * list of NpcSpell entries that starts empty. Lombok generates the accessors, both constructors,
 * and equals, hashCode and toString over both fields.
 */
package uk.co.solrotix.mirage.shared.model.npc;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.AttackType;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class NpcAbilities {

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private AttackType attack = AttackType.SLASH_PHYSICAL;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private List<NpcSpell> spells = new ArrayList<>();
}
