/*
 * Represents an invitation to join a party, read from and written to an action stream. The stream
 * holds the invitation ID and party ID as two ints, then a full Hero, then a full PartyMember, and
 * each nested object reads or writes its own body in turn. The constructor delegates to readBody,
 * so an instance is only built from a stream.
 */
package uk.co.solrotix.mirage.shared.protocol.model.party;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;
import uk.co.solrotix.mirage.shared.protocol.model.hero.Hero;

// Equality covers only the invitation and party IDs
@EqualsAndHashCode
public final class PartyInvitation implements ActionStream {
    /**
     * Has no getter; it is used only by equality, hashing, toString and the stream body.
     */
    private int invitationId;

    @Getter
    private int partyId;

    @Getter
    @EqualsAndHashCode.Exclude
    private Hero hero;

    @Getter
    @EqualsAndHashCode.Exclude
    private PartyMember partyMember;

    public PartyInvitation(final ActionInputStream in) throws IOException {
        readBody(in);
    }

    @Override
    public final String toString() {
        return "Party Invitation ID: [" + invitationId + "] Party ID: [" + partyId + "] Hero Descriptor: [" + hero + "]";
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(invitationId);
        out.writeInt(partyId);
        hero.writeBody(out);
        partyMember.writeBody(out);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        invitationId = in.readInt();
        partyId = in.readInt();
        // Order matters: Hero and PartyMember each consume their own fields from the shared
        // stream, so reading them in a different order from writeBody would misalign every later
        // field.
        hero = new Hero(in);
        partyMember = new PartyMember(in);
    }
}
