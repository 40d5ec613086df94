/*
 * Requests player details for one target entity, with GetPlayerDetailsResponse as the reply type.
 * withTarget records the entity id, display name and CharacterClass, yet only the id crosses the
 * stream, as a single int written by writeBody and read by readResponse. The name and class are
 * transient local context. perform resets the three fields to -1, an empty string and
 * CharacterClass.NONE.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerdetails;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.actions.callbacks.playerdetails.GetPlayerDetailsResponse;

@ToString
public class GetPlayerDetailsCallback extends ResponseAction<GetPlayerDetailsResponse> {

    @Getter
    private int targetEntityId;
    @Getter
    private transient String targetName;
    /**
     * Unlike the other two fields, this one has no getter; in this class it is only set by
     * withTarget and reset by perform.
     */
    private transient CharacterClass targetVocation;

    public GetPlayerDetailsCallback() throws Exception {
        super(ActionId.CALLBACK_GET_PLAYER_DETAILS, GetPlayerDetailsResponse.class);
    }

    public final GetPlayerDetailsCallback withTarget(int entityId, String targetName, CharacterClass targetVocation) {
        this.targetEntityId = entityId;
        this.targetName = targetName;
        this.targetVocation = targetVocation;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream input) throws IOException {
        this.targetEntityId = input.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {
        output.writeInt(targetEntityId);
    }

    // Puts the fields back to their default values.
    @Override
    public final void perform() {
        targetEntityId = -1;
        targetName = "";
        targetVocation = CharacterClass.NONE;
    }
}
