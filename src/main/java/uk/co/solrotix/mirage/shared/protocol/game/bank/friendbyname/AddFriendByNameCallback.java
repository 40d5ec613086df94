/*
 * Client request asking to add a friend by name: writeBody sends the name as a single UTF string,
 * and AddFriendByNameResponse is registered as its reply type. setHeroName returns the instance so
 * calls can be chained.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.friendbyname;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

/**
 * @see uk.co.solrotix.mirage.shared.protocol.ActionType#CALLBACK_ADD_FRIEND_BY_NAME
 */
@ToString
public class AddFriendByNameCallback extends ResponseAction<AddFriendByNameResponse> {

    private String heroName;

    public AddFriendByNameCallback() throws Exception {
        super(uk.co.solrotix.mirage.shared.protocol.ActionId.CALLBACK_ADD_FRIEND_BY_NAME, AddFriendByNameResponse.class);
    }

    public final AddFriendByNameCallback setHeroName(String heroName) {
        this.heroName = heroName;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void readResponse(ActionInputStream s) throws IOException {
        // This reads one UTF string, the same shape that writeBody emits.
        this.heroName = s.readUTF();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void writeBody(ActionOutputStream s) throws IOException {
        s.writeUTF(heroName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void perform() {
        // perform replaces the name with an empty string, which a later writeBody would send
        // unless setHeroName runs first.
        this.heroName = "";
    }

}
