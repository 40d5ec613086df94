/*
 * Carries a party id and a PartyMember. The id is streamed as an int, and the member serialises
 * itself directly after it. On read, a new PartyMember is built from the stream, replacing any
 * previous object rather than refilling it.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

// Indicates that another player has joined the current player's party
@ToString
public final class PlayerJoinedPartyCommand extends Action {
    @Getter private int partyId;
    @Getter private PartyMember partyMember;

    public PlayerJoinedPartyCommand() {
        super(ActionId.COMMAND_PLAYER_JOINED_PARTY);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        output.writeInt(partyId);
        // partyMember must be non-null when writing, so write only after readBody has set it;
        // after perform it is null, and this call throws NullPointerException.
        partyMember.writeBody(output);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        partyId = input.readInt();
        // The PartyMember constructor consumes its own data from input, so it must run after the
        // int is read to match writeBody.
        partyMember = new PartyMember(input);
    }

    // Restores the default field values
    @Override
    public final void perform() {
        partyId = -1;
        partyMember = null;
    }
}
