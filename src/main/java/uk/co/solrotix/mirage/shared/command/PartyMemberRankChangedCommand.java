/*
 * Carries a party member id and that member's PartyRole for a COMMAND_PARTY_MEMBER_RANK_CHANGED
 * action, sending the id as an int followed by the role as one byte.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.PartyRole;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@Getter
public final class PartyMemberRankChangedCommand extends Action {
    private int partyMemberId;
    private PartyRole partyRank;
    public PartyMemberRankChangedCommand() {
        super(ActionId.COMMAND_PARTY_MEMBER_RANK_CHANGED);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(this.partyMemberId);
        // The role is encoded by its enum ordinal rather than by a code field.
        stream.writeByte(this.partyRank.ordinal());

    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.partyMemberId = stream.readInt();
        // The byte read back is used as an index into PartyRole.all, so that array must list roles
        // in ordinal order for a written role to come back unchanged; a value outside its bounds
        // throws ArrayIndexOutOfBoundsException.
        this.partyRank = PartyRole.all[stream.readByte()];
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.partyMemberId = -1;
        this.partyRank = PartyRole.MEMBER;
    }
}
