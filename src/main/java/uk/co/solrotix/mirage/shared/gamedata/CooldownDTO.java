/*
 * Holds potion, food, rune, global and conjure cooldowns plus a per-spell map, and sends them as
 * fixed int and float fields followed by a counted list of spell entries. writeBody and readBody
 * must keep the same field order.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@EqualsAndHashCode
@ToString
public final class CooldownDTO implements ActionStream {

    /**
     * Stays -1 until readBody replaces it with the streamed id.
     */
    private int cooldownId = -1;

    private CharacterData heroDTO = null;

    private float potion;
    private float food;

    private float offensiveRuneGlobal;
    private float friendlyRuneGlobal;
    private float global;
    private float conjureGlobal;

    private Map<Spell, Float> spellCooldowns = new HashMap<>();

    @Override
    public void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(cooldownId);
        out.writeFloat(potion);
        out.writeFloat(food);

        out.writeFloat(offensiveRuneGlobal);
        out.writeFloat(friendlyRuneGlobal);
        out.writeFloat(global);
        out.writeFloat(conjureGlobal);

        // The count goes first so readBody knows how many pairs follow: two spells are written as
        // 2, id, float, id, float. Map order is irrelevant because entries are keyed by id.
        out.writeInt(spellCooldowns.size());
        for (final Map.Entry<Spell, Float> cooldown : spellCooldowns.entrySet()) {
            out.writeInt(cooldown.getKey().getId());
            out.writeFloat(cooldown.getValue());
        }
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
        cooldownId = in.readInt();
        potion = in.readFloat();
        food = in.readFloat();

        offensiveRuneGlobal = in.readFloat();
        friendlyRuneGlobal = in.readFloat();
        global = in.readFloat();
        conjureGlobal = in.readFloat();

        final int cdCount = in.readInt();
        for (int i = 0; i < cdCount; ++i) {
            // Entries go into the existing map, so a repeated id keeps its last value and spells
            // already present stay.
            spellCooldowns.put(Spell.fromId(in.readInt()), in.readFloat());
        }
    }

}
