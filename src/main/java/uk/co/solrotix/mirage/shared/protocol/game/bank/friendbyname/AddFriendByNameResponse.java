/*
 * Reply to an add-friend-by-name request, reusing the result enum from AddFriendByIdResponse. The
 * body is a one-byte result ordinal, followed by a TownPlace body only when the result is
 * SUCCESSFUL; any other result ends the message after that byte. readBody never clears friendDTO,
 * so on a reused instance a failed result would leave an earlier friend in place unless reset runs
 * first.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.friendbyname;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;

/**
 * @see uk.co.solrotix.mirage.shared.protocol.ActionType#CALLBACK_ADD_FRIEND_BY_NAME
 */
@Getter @ToString
public class AddFriendByNameResponse extends Response {

    private uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult addFriendResponseCode;
    private TownPlace friendDTO;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeBody(ActionOutputStream s) throws IOException {
        // Only the enum ordinal goes out, as a byte, and the reader checks it against the same
        // enum's value table.
        s.writeByte(addFriendResponseCode.ordinal());
        if (addFriendResponseCode == uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult.SUCCESSFUL) {
            friendDTO.writeBody(s);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readBody(ActionInputStream s) throws IOException {
        // A negative value, or one at or past the enum length, throws, so no unknown result is
        // mapped.
        int resultOrdinal = s.readByte();
        if (resultOrdinal < 0 || resultOrdinal >= uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult.allValues.length) {
            throw new IOException("Invalid add friend result: " + resultOrdinal);
        }
        addFriendResponseCode = uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult.allValues[resultOrdinal];
        if (addFriendResponseCode == uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult.SUCCESSFUL) {
            friendDTO = new TownPlace(s);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void reset() {
        addFriendResponseCode = uk.co.solrotix.mirage.shared.protocol.game.bank.friend2.AddFriendByIdResponse.AddFriendByIdResult.FRIEND_NOT_FOUND;
        friendDTO = null;
    }

}
