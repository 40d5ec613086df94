/*
 * Asks for one friend to be removed by sending that friend's id as a single int, and expects a
 * RemoveFriendResponse in return. writeBody and readResponse both handle only that int, and
 * perform sets it to -1.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.friend;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@Getter
@ToString
public class RemoveFriendCallback extends ResponseAction<RemoveFriendResponse> {
    private int friendToRemoveId;

    public RemoveFriendCallback() throws Exception {
        super(ActionId.CALLBACK_REMOVE_FRIEND, RemoveFriendResponse.class);
    }

    /**
     * Returns this so the call can be chained after construction; any int is accepted without a
     * range check.
     */
    public final RemoveFriendCallback setFriendToRemoveId(int i) {
        this.friendToRemoveId = i;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream l) throws IOException {
        this.friendToRemoveId = l.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(this.friendToRemoveId);
    }

    // Restores the field to its default value.
    @Override
    public final void perform() {
        this.friendToRemoveId = -1;
    }
}
