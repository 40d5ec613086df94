/*
 * Encodes the result of a party invite as a one-byte code. Only SUCCESS_NEW_PARTY adds a body: the
 * party id, then a short count and each member, then a short count and each pending invitation.
 * readBody reads the same layout into two sets that are reused across reads, so reset has to run
 * before a second readBody on the same object.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.party2;

import java.io.IOException;
import java.util.HashSet;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

@Getter
@ToString
public class InvitePlayerToPartyResponse extends Response {

    private InvitePlayerToPartyResult invitePlayerToPartyResult;
    private int partyId;
    /**
     * These sets are final and are refilled in place. readBody only adds to them, so entries from
     * an earlier read remain until reset clears them.
     */
    private final HashSet<PartyMember> partyMembers = new HashSet<>();
    private final HashSet<PartyInvitation> partyInvitations = new HashSet<>();

    @Override
    public final void writeBody(ActionOutputStream outputStream)
            throws IOException {
        outputStream.writeByte(this.invitePlayerToPartyResult.ordinal());

        // Only a newly created party carries its details
        if (this.invitePlayerToPartyResult != InvitePlayerToPartyResult.SUCCESS_NEW_PARTY) {
            return;
        }

        outputStream.writeInt(this.partyId);

        // Each list is prefixed by its size as a short, so the reader knows how many entries to
        // decode. HashSet iteration order is unspecified, so entries may arrive in any order.
        outputStream.writeShort(this.partyMembers.size());
        for (PartyMember member : this.partyMembers) {
            member.writeBody(outputStream);
        }

        outputStream.writeShort(this.partyInvitations.size());
        for (PartyInvitation invitation : this.partyInvitations) {
            invitation.writeBody(outputStream);
        }
    }

    @Override
    public final void readBody(ActionInputStream inputStream)
            throws IOException {
        // The ordinal byte indexes the cached constants, and a value outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        this.invitePlayerToPartyResult = InvitePlayerToPartyResult.allValues[inputStream.readByte()];

        if (this.invitePlayerToPartyResult != InvitePlayerToPartyResult.SUCCESS_NEW_PARTY) {
            return;
        }

        this.partyId = inputStream.readInt();

        // readShort is signed, so this loop only runs for counts from 1 to 32767.
        int numberOfPartyMembers = inputStream.readShort();
        for (int i = 0; i < numberOfPartyMembers; ++i) {
            PartyMember member = new PartyMember(inputStream);
            // Members that are equal under their equals method collapse into a single entry in the
            // set.
            this.partyMembers.add(member);
        }

        int numberOfPartyInvitations = inputStream.readShort();
        for (int i = 0; i < numberOfPartyInvitations; ++i) {
            PartyInvitation invitation = new PartyInvitation(inputStream);
            this.partyInvitations.add(invitation);
        }
    }

    @Override
    public final void reset() {
        this.partyId = -1;
        this.partyMembers.clear();
        this.partyInvitations.clear();
    }

    public enum InvitePlayerToPartyResult {
        SUCCESS,
        SUCCESS_NEW_PARTY,
        NOT_ONLINE,
        BAD_REQUEST,
        TOO_MANY_INVITES,
        ALREADY_IN_PARTY,
        ALREADY_INVITED;

        public static final InvitePlayerToPartyResult[] allValues = values();
    }

}
