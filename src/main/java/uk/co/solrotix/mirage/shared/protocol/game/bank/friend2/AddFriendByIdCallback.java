/*
 * Carries an add-friend request keyed by a hero id as a callback action whose reply is decoded as
 * an AddFriendByIdResponse. The chained setter fills the id, writeBody sends it as one int,
 * readResponse reads one int back into the same field, and perform sets it to -1.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.friend2;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@Getter
@ToString
public class AddFriendByIdCallback extends ResponseAction<AddFriendByIdResponse> {

    private int heroId;

    public AddFriendByIdCallback()
            throws Exception {
        // Ties this action's id to the response class that its reply is decoded into.
        super(ActionId.CALLBACK_ADD_FRIEND_BY_ID, AddFriendByIdResponse.class);
    }

    public final AddFriendByIdCallback setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream inputStream)
            throws IOException {
        this.heroId = inputStream.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream outputStream)
            throws IOException {
        outputStream.writeInt(this.heroId);
    }

    @Override
    public final void perform() {
        // After performing, the id is set to -1 rather than keeping the last hero sent.
        this.heroId = -1;
    }
}
