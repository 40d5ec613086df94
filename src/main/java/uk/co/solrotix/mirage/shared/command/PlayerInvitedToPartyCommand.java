/*
 * Wraps a single party invitation and hands both encoding and decoding of the body to
 * PartyInvitation, so this class adds no bytes of its own; perform clears the invitation to null.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

/**
 * Signals that a player has been invited to a party.
 *
 */
@Getter
@ToString
public final class PlayerInvitedToPartyCommand extends Action {

    private PartyInvitation partyInvitation;

    public PlayerInvitedToPartyCommand() {
        super(ActionId.COMMAND_PLAYER_INVITED_TO_PARTY);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        // Needs a non-null invitation, such as one decoded by readBody; after perform has run,
        // this call throws a NullPointerException.
        this.partyInvitation.writeBody(output);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        // Each read builds a fresh PartyInvitation straight from the stream and replaces any
        // earlier one.
        this.partyInvitation = new PartyInvitation(input);
    }

    @Override
    public final void perform() {
        this.partyInvitation = null;
    }
}
