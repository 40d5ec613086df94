/*
 * Holds an ordered list of ServiceType values and sends it as one count byte followed by one
 * ordinal byte per entry. readBody clears the list through reset before filling it, so a reused
 * instance never mixes old and new entries. It maps each ordinal back through ServiceType.ALL and
 * throws an IOException for any index outside that array.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class EnumListComponent implements Component, Pool.Poolable, ActionStream {

    /**
     * Final, so the same list object is kept when the instance is reused; only its contents
     * change.
     */
    public final List<ServiceType> kinds = new ArrayList<>();

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {

        out.writeByte(kinds.size());

        for(int i=0; i< kinds.size(); i++)
        {
            out.writeByte(kinds.get(i).ordinal());
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {

        reset();

        // The count and the indexes are read as signed bytes, and a negative count makes the loop
        // run zero times.
        byte size = in.readByte();

        for(int i=0; i< size; i++)
        {
            byte kindIndex = in.readByte();

            // For example, with four service types an index of 4 or -1 throws, and any entries
            // already added stay in the list.
            if (kindIndex < 0 || kindIndex >= ServiceType.ALL.length) {
                throw new IOException("Unknown service type index: " + kindIndex);
            }

            kinds.add(ServiceType.ALL[kindIndex]);
        }
    }

    @Override
    public void reset() {
        kinds.clear();
    }
}
