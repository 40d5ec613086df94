/*
 * Carries a party invitation addressed by player name as a callback action whose reply is decoded
 * as an InvitePlayerToPartyResponse. The name is set through a chained setter, written as a UTF
 * string by writeBody and read back the same way by readResponse, and perform resets it to an
 * empty string.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.party2;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class InvitePlayerToPartyCallback extends ResponseAction<InvitePlayerToPartyResponse> {

    private String playerName;

    public InvitePlayerToPartyCallback()
            throws Exception {
        super(ActionId.CALLBACK_INVITE_PLAYER_TO_PARTY, InvitePlayerToPartyResponse.class);
    }

    /**
     * Returns this so that creating the action and setting the name can be chained in one
     * expression.
     */
    public final InvitePlayerToPartyCallback setPlayerName(String playerName) {
        this.playerName = playerName;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream inputStream)
            throws IOException {
        this.playerName = inputStream.readUTF();
    }

    @Override
    public final void writeBody(ActionOutputStream outputStream)
            throws IOException {
        outputStream.writeUTF(this.playerName);
    }

    @Override
    public final void perform() {
        // After performing, the name is set to an empty string rather than keeping the last
        // invitee.
        this.playerName = "";
    }

}
