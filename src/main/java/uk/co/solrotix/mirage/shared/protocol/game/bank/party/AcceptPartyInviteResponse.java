/*
 * Holds the reply to a party join request: an outcome code, a set of party members and a set of
 * party invitations. writeBody sends the code as one ordinal byte, then each set as an int count
 * followed by each entry's own body. readBody reads them in the same order and builds each entry
 * from the stream through that entry's constructor. The sets are final and reused across reads, so
 * reset both clears them and sets the code to NOT_INVITED_TO_PARTY.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.party;

import java.io.IOException;
import java.util.HashSet;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

@ToString
@Getter
public class AcceptPartyInviteResponse extends Response {

    /**
     * Codes travel as ordinals, from NOT_INVITED_TO_PARTY at 0 to JOINED at 5, so the constant
     * order is part of the format.
     */
    public enum JoinPartyResponseCode {
        NOT_INVITED_TO_PARTY, PARTY_DOES_NOT_EXIST, ALREADY_IN_A_PARTY, UNABLE_TO_JOIN_PARTY, PARTY_IS_FULL,
        JOINED;
        public static final JoinPartyResponseCode[] VALUES = values();
    }

    private JoinPartyResponseCode joinPartyResponseCode;
    /**
     * HashSet keeps no fixed order, so entries may be written in a different order from the one
     * they were read in.
     */
    private final HashSet<PartyMember> partyMembers = new HashSet<>();
    private final HashSet<PartyInvitation> partyInvitations = new HashSet<>();

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeByte(joinPartyResponseCode.ordinal());
        // The count goes before the entries so the reader knows how many bodies follow, and it
        // always equals the set's size at the time it is written.
        out.writeInt(partyMembers.size());
        for (final PartyMember partyMember : partyMembers) {
            partyMember.writeBody(out);
        }
        out.writeInt(partyInvitations.size());
        for (final PartyInvitation partyInvitation : partyInvitations) {
            partyInvitation.writeBody(out);
        }
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        final int code = in.readByte();
        // A byte of 6, for example, throws here before any entry is read, which leaves both sets
        // as they were.
        if (code < 0 || code >= JoinPartyResponseCode.VALUES.length) {
            throw new IOException("Invalid join party response code: " + code);
        }
        this.joinPartyResponseCode = JoinPartyResponseCode.VALUES[code];
        // Entries are added to the existing sets, so call reset() first to read into empty ones.
        // A zero or negative count reads no entries, and duplicates make the set smaller than the
        // count.
        int partyMemberCount = in.readInt();
        for (int index = 0; index < partyMemberCount; index++) {
            partyMembers.add(new PartyMember(in));
        }
        // The invitation count is read only after every member body has been consumed, because
        // both lists share one stream in sequence.
        int partyInvitationCount = in.readInt();
        for (int index = 0; index < partyInvitationCount; index++) {
            partyInvitations.add(new PartyInvitation(in));
        }
    }

    // Restores the default field values.
    @Override
    public final void reset() {
        this.joinPartyResponseCode = JoinPartyResponseCode.NOT_INVITED_TO_PARTY;
        this.partyMembers.clear();
        this.partyInvitations.clear();
    }

}
