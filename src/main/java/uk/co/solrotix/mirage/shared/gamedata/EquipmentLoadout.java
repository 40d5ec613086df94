/*
 * Holds one equipment loadout, with six item blueprints and three spell slots for the two rings
 * and the amulet, and serializes it for the action protocol. writeBody sends the id, then the
 * blueprints through the stream's own blueprint encoding, then each spell slot as a presence flag
 * plus spell id. readBody consumes the same sequence in the same order.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Serializable equipment loadout
 */
public final class EquipmentLoadout implements ActionStream {
    private int loadoutId;

    private ItemBlueprint weapon;
    private ItemBlueprint shield;
    private ItemBlueprint helmet;
    private ItemBlueprint body;
    private ItemBlueprint gloves;
    private ItemBlueprint boots;
    private Spell ringLeft, ringRight, amulet;

    /**
     * Default constructor
     */
    public EquipmentLoadout()
    {
        // A new loadout has id -1 and every slot empty, so writing it straight away sends three
        // false flags for the spell slots.
        loadoutId = -1;
        weapon = null;
        shield = null;
        helmet = null;
        body = null;
        gloves = null;
        boots = null;
        ringLeft = ringRight = amulet = null;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(loadoutId);

        out.writeBlueprint(weapon);
        out.writeBlueprint(shield);
        out.writeBlueprint(helmet);
        out.writeBlueprint(body);
        out.writeBlueprint(gloves);
        out.writeBlueprint(boots);

        // Spells travel as ids only: a true flag then the int id, or a lone false flag for an
        // empty slot, so an empty left ring costs one boolean and no int.
        if(ringLeft != null) {
            out.writeBoolean(true);
            out.writeInt(ringLeft.getId());
        }
        else {
            out.writeBoolean(false);
        }

        if(ringRight != null) {
            out.writeBoolean(true);
            out.writeInt(ringRight.getId());
        }
        else {
            out.writeBoolean(false);
        }

        if(amulet != null) {
            out.writeBoolean(true);
            out.writeInt(amulet.getId());
        }
        else {
            out.writeBoolean(false);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        loadoutId = in.readInt();

        weapon = in.readBlueprint();
        shield = in.readBlueprint();
        helmet = in.readBlueprint();
        body = in.readBlueprint();
        gloves = in.readBlueprint();
        boots = in.readBlueprint();

        // When a flag is false no id follows and the slot keeps its current value; when true, the
        // id is turned back into a Spell through Spell.fromId.
        if(in.readBoolean()) {
            ringLeft = Spell.fromId(in.readInt());
        }
        if(in.readBoolean()) {
            ringRight = Spell.fromId(in.readInt());
        }
        if(in.readBoolean()) {
            amulet = Spell.fromId(in.readInt());
        }
    }
}
