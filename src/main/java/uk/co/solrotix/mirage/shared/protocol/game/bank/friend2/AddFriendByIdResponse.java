/*
 * Encodes the outcome of an add-friend request as a one-byte result code, followed by the friend's
 * TownPlace data only when the result is SUCCESSFUL. writeBody and readBody mirror each other's
 * layout, and reset returns the object to a not-found state with no friend data.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.friend2;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@Getter
@ToString
public class AddFriendByIdResponse extends Response {

    private AddFriendByIdResult addFriendResponseCode;
    private TownPlace friendDTO;

    @Override
    public final void writeBody(ActionOutputStream outputStream)
            throws IOException {
        // The enum ordinal is the wire value, so reordering the constants changes what each byte
        // means.
        outputStream.writeByte(this.addFriendResponseCode.ordinal());

        if (this.addFriendResponseCode == AddFriendByIdResult.SUCCESSFUL) {
            this.friendDTO.writeBody(outputStream);
        }
    }

    @Override
    public final void readBody(ActionInputStream inputStream)
            throws IOException {
        // The byte read indexes the cached constants, so a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        this.addFriendResponseCode = AddFriendByIdResult.allValues[inputStream.readByte()];

        if (this.addFriendResponseCode == AddFriendByIdResult.SUCCESSFUL) {
            this.friendDTO = new TownPlace(inputStream);
        }
    }

    @Override
    public final void reset() {
        // The reset state matches a non-success reply, in which no friend payload exists.
        this.addFriendResponseCode = AddFriendByIdResult.FRIEND_NOT_FOUND;
        this.friendDTO = null;
    }

    public enum AddFriendByIdResult {
        SUCCESSFUL,
        FRIEND_NOT_FOUND,
        TOO_MANY_FRIENDS;

        /**
         * values() builds a new array on every call, so one copy is cached for decoding.
         */
        public static final AddFriendByIdResult[] allValues = AddFriendByIdResult.values();
    }

}
