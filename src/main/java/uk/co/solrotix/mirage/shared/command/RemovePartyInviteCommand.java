/*
 * Carries one party invitation to remove: writeBody hands the stream to the invitation's own
 * writeBody and readBody builds a new PartyInvitation from it, so the byte layout is whatever
 * PartyInvitation defines; perform clears the reference.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public final class RemovePartyInviteCommand extends Action {

    @Getter PartyInvitation partyInvitation;

    public RemovePartyInviteCommand() {
        super(ActionId.COMMAND_REMOVE_PARTY_INVITE);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        // If the field is null, as after perform, this throws NullPointerException.
        partyInvitation.writeBody(jfp);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        // Each read replaces the reference with a new object, so invitations returned by earlier
        // getter calls keep their old contents.
        partyInvitation = new PartyInvitation(l);
    }

    @Override
    public final void perform() {
        partyInvitation = null;
    }
}
