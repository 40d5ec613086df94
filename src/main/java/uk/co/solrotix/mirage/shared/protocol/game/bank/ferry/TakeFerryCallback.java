/*
 * Builds a ferry-travel request that sends two ints, the ferry NPC id and then the destination id,
 * and pairs it with TakeFerryResponse as its reply type. withFerryDetails fills all four fields
 * and returns the same instance for chaining. Only the two ints reach the stream; the currency
 * blueprint and level requirement stay on the local object for the caller to read back.
 * readResponse reads the two ints in the same order that writeBody writes them.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ferry;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class TakeFerryCallback extends ResponseAction<TakeFerryResponse> {
    private int ferryNpcId;
    private int destinationId;
    /**
     * Transient and absent from writeBody, so these two fields never travel; perform sets them
     * back to null and 0, after which the getters return those values.
     */
    @Getter private transient ItemBlueprint currencyBlueprint;
    @Getter private transient int levelRequirement;

    public TakeFerryCallback() throws Exception {
        super(ActionId.CALLBACK_TAKE_FERRY, TakeFerryResponse.class);
    }

    public final TakeFerryCallback withFerryDetails(final int ferryNpcId, final int destinationId, final ItemBlueprint currencyBlueprint, final int levelRequirement) {
        this.ferryNpcId = ferryNpcId;
        this.destinationId = destinationId;
        this.currencyBlueprint = currencyBlueprint;
        this.levelRequirement = levelRequirement;

        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream actionInputStream) throws IOException {
        ferryNpcId = actionInputStream.readInt();
        destinationId = actionInputStream.readInt();
    }

    @Override
    public final void writeBody(final ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeInt(ferryNpcId);
        actionOutputStream.writeInt(destinationId);
    }

    // Restores the default field values
    @Override
    public final void perform() {
        ferryNpcId = -1;
        destinationId = -1;
        currencyBlueprint = null;
        levelRequirement = 0;
    }
}
