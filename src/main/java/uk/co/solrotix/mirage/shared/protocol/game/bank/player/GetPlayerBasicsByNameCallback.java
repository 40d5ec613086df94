/*
 * Requests a player's basics by name, sending only the name string and pairing the request with
 * GetPlayerBasicsByNameResponse. The PlayerNameAction passed to withReasonAndName is transient, so
 * it stays on the local instance to tell the caller why the lookup was made. getInteraction
 * returns that same value.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.player;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class GetPlayerBasicsByNameCallback extends ResponseAction<GetPlayerBasicsByNameResponse> {

    public enum PlayerNameAction {
        WHISPER,
        VIEW_PLAYER_DETAILS
    }
    
    public GetPlayerBasicsByNameCallback() throws Exception   {
        super(ActionId.CALLBACK_GET_PLAYER_BASICS_FOR_NAME, GetPlayerBasicsByNameResponse.class);
    }

    @Getter private transient PlayerNameAction reason;
    private String playerName;

    public final GetPlayerBasicsByNameCallback withReasonAndName(final PlayerNameAction reason, final String playerName) {
        this.reason = reason;
        this.playerName = playerName;

        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream actionInputStream) throws IOException {
        // Reads the name back as one UTF string, matching the single writeUTF in writeBody.
        playerName = actionInputStream.readUTF();
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeUTF(playerName);
    }

    // Restores the default field values
    @Override
    public final void perform() {
        // Only the name is cleared; reason keeps whatever withReasonAndName last stored.
        playerName = "";
    }

    public final PlayerNameAction getInteraction() {
        return reason;
    }
}
