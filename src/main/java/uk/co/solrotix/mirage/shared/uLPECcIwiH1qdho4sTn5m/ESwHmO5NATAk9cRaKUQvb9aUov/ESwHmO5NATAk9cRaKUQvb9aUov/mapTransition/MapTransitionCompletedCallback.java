/*
 * Defines the callback action registered under CALLBACK_MAP_TRANSITION_COMPLETED and pairs it with
 * MapTransitionCompletedResponse as its response type. A caller fills in the target coordinates
 * and direction through set, which returns the same instance so calls can be chained. The body
 * methods write and read nothing, so these values are not serialised by this class.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class MapTransitionCompletedCallback extends ResponseAction<MapTransitionCompletedResponse> {

    /**
     * These fields are transient and are absent from writeBody, so they stay local to this
     * instance.
     */
    @Getter private transient int newX;
    @Getter private transient int newY;
    @Getter private transient Direction direction;

    public MapTransitionCompletedCallback() throws Exception {
        super(ActionId.CALLBACK_MAP_TRANSITION_COMPLETED, MapTransitionCompletedResponse.class);
    }

    public final MapTransitionCompletedCallback set(final int newX, final int newY, final Direction direction) {
        this.newX = newX;
        this.newY = newY;
        this.direction = direction;
        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream inBuffer) throws IOException {
    }

    @Override
    public final void writeBody(final ActionOutputStream outBuffer) throws IOException {
    }

    @Override
    public final void perform() {
    }
}
