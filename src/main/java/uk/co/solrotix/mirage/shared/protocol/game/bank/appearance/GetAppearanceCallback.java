/*
 * Carries one creature id as the request body tagged CALLBACK_GET_APPEARANCE, with
 * GetAppearanceResponse as its reply type. writeBody sends the id as an int and readResponse reads
 * it back with readInt, so the two must stay in step.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.appearance;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

/**
 * Handles data with -> CallbackType: CALLBACK_GET_APPEARANCE
 *
 */
@ToString
public class GetAppearanceCallback extends ResponseAction<GetAppearanceResponse> {

    @Getter
    private int creatureId;

    public GetAppearanceCallback() throws Exception {
        super(ActionId.CALLBACK_GET_APPEARANCE, GetAppearanceResponse.class);
    }

    /**
     * Returns this so the id can be set in a chain, e.g. new
     * GetAppearanceCallback().setCreatureId(7).
     */
    public final GetAppearanceCallback setCreatureId(final int creatureId) {
        this.creatureId = creatureId;
        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream actionInputStream) throws IOException {
        this.creatureId = actionInputStream.readInt();
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeInt(this.creatureId);
    }

    @Override
    public final void perform() {
        // After perform the getter returns -1 until setCreatureId or readResponse assigns a new
        // id.
        this.creatureId = -1;
    }
}
