/*
 * Reports a party member's connection state as the member id followed by one byte for the state.
 * The byte is the ConnectionState ordinal on write and an index into ConnectionState.VALUES on
 * read, so both ends need the same constant order. perform sets the id to -1 and the state to
 * DISCONNECTED.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.ConnectionState;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter
@ToString
public final class PartyMemberConnectionStatusCommand extends Action {

    private int partyMemberId;
    private ConnectionState connectionStatus;

    public PartyMemberConnectionStatusCommand() {
        super(ActionId.COMMAND_PARTY_MEMBER_CONNECTION_STATUS);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.partyMemberId);
        // connectionStatus must not be null when this runs, since ordinal() is called on it.
        out.writeByte(this.connectionStatus.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.partyMemberId = in.readInt();
        this.connectionStatus = ConnectionState.VALUES[in.readByte()];
    }

    // Restores the default state
    @Override
    public final void perform() {
        this.partyMemberId = -1;
        this.connectionStatus = ConnectionState.DISCONNECTED;
    }
}
