/*
 * Carries the result of a completed map transition: a creature id, a travel type and a
 * StatsComponent. writeBody emits the int id, then the travel type's ordinal as one byte, then the
 * stats component's own body. readBody reads the values back in the same order.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class MapTransitionCompletedResponse extends Response {

    @Getter private int creatureId;
    @Getter private MapTravelType mapTravelType;
    /**
     * The field is final, so readBody and reset work on this one StatsComponent rather than
     * replacing it.
     */
    @Getter private final StatsComponent statsComponent = new StatsComponent();

    public MapTransitionCompletedResponse() {
    }

    @Override
    public final void writeBody(final ActionOutputStream outBuffer) throws IOException {
        outBuffer.writeInt(this.creatureId);
        // The travel type is sent by its ordinal, so reordering the MapTravelType constants
        // changes what the other side decodes. For example, ordinal 2 written here is read back as
        // VALUES[2].
        outBuffer.writeByte(this.mapTravelType.ordinal());
        this.statsComponent.writeBody(outBuffer);
    }

    @Override
    public final void readBody(final ActionInputStream inBuffer) throws IOException {
        this.creatureId = inBuffer.readInt();
        this.mapTravelType = MapTravelType.VALUES[inBuffer.readByte()];
        this.statsComponent.readBody(inBuffer);
    }

    // Clears the state so the instance can be reused.
    @Override
    public final void reset() {
        this.creatureId = -1;
        this.statsComponent.reset();
    }
}
