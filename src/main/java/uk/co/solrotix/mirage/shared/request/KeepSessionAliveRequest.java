/*
 * Carries a session keep-alive request tagged with REQUEST_SESSION_KEEPALIVE, holding the kind of
 * player interaction as a PlayerAction. The interaction travels as one byte holding the enum
 * ordinal and is decoded through PlayerAction.VALUES_BY_ORDINAL, so both ends need the same
 * constant order.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.PlayerAction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class KeepSessionAliveRequest extends Action {
    private PlayerAction clientInteractionType;

    public KeepSessionAliveRequest() {
        super(ActionId.REQUEST_SESSION_KEEPALIVE);
    }

    public final KeepSessionAliveRequest setInteractionType(final PlayerAction type) {
        this.clientInteractionType = type;
        return this;
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        // Needs setInteractionType to have been called first, since a null type throws
        // NullPointerException here.
        actionOutputStream.writeByte(clientInteractionType.ordinal());
    }

    @Override
    public final void readBody(final ActionInputStream actionInputStream) throws IOException {
        clientInteractionType = PlayerAction.VALUES_BY_ORDINAL[actionInputStream.readByte()];
    }

    @Override
    public final void perform() {
        // Clears the type to null, so setInteractionType must run again before this object is
        // written.
        clientInteractionType = null;
    }
}
