/*
 * Holds six movement floats and a map of per-spell float modifiers, and sends them over the action
 * stream. The wire form is six floats, then an int entry count, then for each entry the spell id
 * followed by its float.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class WeightedFloatComponent implements Component, Pool.Poolable, ActionStream {

    public float walkSpeed = 0f;
    public float runSpeed = 0f;
    public float jumpHeight = 0f;
    public float gravity = 0f;
    public float fallSpeed = 0f;
    public float turnRate = 0f;

    /**
     * Keyed by Spell, so each spell holds at most one modifier; entries are written in HashMap
     * iteration order, which is not fixed.
     */
    public HashMap<Spell, Float> spellModifiers = new HashMap<>();

    @Override
    public final void reset() {
        // Zeros all six floats and empties the map but keeps the same map object.
        walkSpeed = 0f;
        runSpeed = 0f;
        jumpHeight = 0f;
        gravity = 0f;
        turnRate = 0f;
        fallSpeed = 0f;
        spellModifiers.clear();
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {

        out.writeFloat(walkSpeed);
        out.writeFloat(runSpeed);
        out.writeFloat(jumpHeight);
        out.writeFloat(gravity);
        // turnRate is sent before fallSpeed, unlike the declaration order; readBody follows the
        // wire order.
        out.writeFloat(turnRate);
        out.writeFloat(fallSpeed);

        out.writeInt( spellModifiers.size() );
        for( Map.Entry<Spell, Float> entry: spellModifiers.entrySet() ) {
            out.writeInt(entry.getKey().getId());
            out.writeFloat(entry.getValue());
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        walkSpeed=in.readFloat();
        runSpeed=in.readFloat();
        jumpHeight=in.readFloat();
        gravity=in.readFloat();
        turnRate=in.readFloat();
        fallSpeed=in.readFloat();

        // The count is read before the map is cleared. Java evaluates the arguments of put from
        // left to right, so each id is read before its float, and a repeated spell overwrites its
        // earlier entry.
        int modifierSize =in.readInt();
        spellModifiers.clear();

        for(int i=0; i< modifierSize; i++ ) {
            spellModifiers.put(Spell.fromId( in.readInt() ), in.readFloat() );
        }
    }


}
