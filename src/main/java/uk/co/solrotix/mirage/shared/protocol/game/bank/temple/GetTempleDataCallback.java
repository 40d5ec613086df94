/*
 * Asks for temple data about one NPC, with GetTempleDataResponse as the reply type. withNpc sets
 * both the entity id and the name, but only the id is written and read, as a single int. The name
 * stays on the local object. perform sets the id to 1 and the name to an empty string.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.temple;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class GetTempleDataCallback extends ResponseAction<GetTempleDataResponse> {

    @Getter
    private int npcEntityId;
    /**
     * This field is transient and absent from both writeBody and readResponse, so a read never
     * sets it.
     */
    @Getter
    private transient String npcName;

    public GetTempleDataCallback() throws Exception {
        super(ActionId.CALLBACK_GET_TEMPLE_DATA, GetTempleDataResponse.class);
    }

    public final GetTempleDataCallback withNpc(int npcEntityId, String npcName) {
        this.npcEntityId = npcEntityId;
        this.npcName = npcName;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream input) throws IOException {
        this.npcEntityId = input.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {
        output.writeInt(npcEntityId);
    }

    // Puts the fields back to their default values.
    @Override
    public final void perform() {
        this.npcEntityId = 1;
        this.npcName = "";
    }
}
