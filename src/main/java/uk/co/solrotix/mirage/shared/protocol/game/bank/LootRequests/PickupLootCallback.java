/*
 * Carries a request to pick up loot: a network id plus a list of item ids, with PickupLootResponse
 * named as the reply type. withPickup fills the two fields. writeBody sends the id's own body,
 * then a one-byte count, then one short per item id. readResponse reads that same order back into
 * the fields. perform empties both fields so the object can be filled again.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class PickupLootCallback extends ResponseAction<PickupLootResponse> {

    @Getter
    private final NetworkIdComponent uniqueIdComponent = new NetworkIdComponent();
    private final List<Integer> itemIdsToPickup = new ArrayList<>();

    public PickupLootCallback() throws Exception {
        super(ActionId.CALLBACK_PICK_UP_LOOT, PickupLootResponse.class);
    }

    public final PickupLootCallback withPickup(NetworkIdComponent uniqueIdComponent, List<Integer> itemIdsToPickup) {
        this.uniqueIdComponent.copyFrom(uniqueIdComponent);
        // addAll appends, so ids from an earlier withPickup call stay in the list unless perform
        // has cleared it first.
        this.itemIdsToPickup.addAll(itemIdsToPickup);
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream input) throws IOException {
        this.uniqueIdComponent.readBody(input);
        byte itemsCount = input.readByte();
        for (int i=0;i<itemsCount;i++) {
            // readShort yields a signed short, which is widened here to int before boxing.
            itemIdsToPickup.add((int)input.readShort());
        }
    }

    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {
        uniqueIdComponent.writeBody(output);
        output.writeByte(itemIdsToPickup.size());
        for (int i = 0;i<itemIdsToPickup.size();i++) {
            output.writeShort(itemIdsToPickup.get(i));
        }
    }

    // Puts the fields back to their default values.
    @Override
    public final void perform() {
        uniqueIdComponent.reset();
        itemIdsToPickup.clear();
    }
}
