/*
 * Carries a party id and the member who left that party. writeBody sends the id as an int and then
 * lets the member write itself. readBody reads the id and builds a fresh PartyMember from the rest
 * of the stream, so the member's own layout must match on both sides. perform sets the id to -1
 * and clears the member.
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

@ToString
public final class PlayerLeftPartyCommand extends Action {
    // fields
    @Getter private int partyId;
    @Getter private PartyMember partyMember;

    public PlayerLeftPartyCommand() {
        super(ActionId.COMMAND_PLAYER_LEFT_PARTY);
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(partyId);
        partyMember.writeBody(out);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        partyId = in.readInt();
        partyMember = new PartyMember(in);
    }

    @Override
    public final void perform() {
        // default values
        partyId = -1;
        partyMember = null;
    }
}
